/*
 * Shows a loading dialog with one message, "正在加载" by default, using the base_dialog style and the
 * dialog_loading layout. The window background is made transparent so only the layout's own
 * content appears.
 */
package com.dalvevio.face.sdk.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.dalvevio.face.sdk.R

class LoadingDialog2(
    context: Context, private val message: String = "正在加载"
) : Dialog(context, R.style.base_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        val msgText = findViewById<TextView>(R.id.tv_msg)
        window?.setBackgroundDrawableResource(R.color.transparent)
        msgText.text = message
    }
}
