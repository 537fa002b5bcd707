// TEMPORARY BRIDGE (issue 4): the screens are issue 5. DraraRaSDK cannot compile without
// WebActivity, and the real WebActivity.kt needs PromptActivity -> the missing RecordActivity.
// This holds only the entry DraraRaSDK calls, with the same intent as WebActivity.kt.
// Delete this file when WebActivity.kt enters the build (both declare the class).
package com.drarara.sdk.ui.web

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.drarara.sdk.data.type.WebType

class WebActivity : AppCompatActivity() {
    companion object {
        fun startForReason(context: Context, transactionNo: String) {
            context.startActivity(Intent(context, WebActivity::class.java).apply {
                putExtra("web_type", WebType.WebRebutReason)
                putExtra("transaction_no", transactionNo)
            })
        }
    }
}
