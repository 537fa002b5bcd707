// TEMPORARY BRIDGE (issue 4): the screens are issue 5. DraraRaSDK and UploadService cannot compile
// without VideoPreviewActivity, whose own file needs the rest of the screens. This holds only the
// members they use, as VideoPreviewActivity.kt has them.
// Delete this file when VideoPreviewActivity.kt enters the build (both declare the class).
package com.drarara.sdk.ui.play

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class VideoPreviewActivity : AppCompatActivity() {
    companion object {
        var errorMsg = ""

        fun start(context: Context, transactionNo: String) {
            val intent = Intent(context, VideoPreviewActivity::class.java)
            intent.putExtra("transaction_no", transactionNo)
            context.startActivity(intent)
        }
    }
}
