/*
 * Shows a loading message in a dialog styled by R.style.LoadingDialog. The message is held in a
 * field, so it can be set before the view exists, and onCreate copies it into the layout.
 */
package com.drarara.sdk.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.google.android.material.textview.MaterialTextView
import com.drarara.sdk.R

class LoadingDialog(
    context: Context,
    private var message: String = "",
    private val cancelable :Boolean = true,
) : Dialog(context, R.style.LoadingDialog) {
    private lateinit var tvMessage: MaterialTextView

    /**
     * hide() dismisses the dialog rather than only hiding it.
     */
    override fun hide() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.drarara_dialog_loading)
        tvMessage = findViewById(R.id.tv_message)
        tvMessage.text = message
        setCancelable(cancelable)
        // Touches outside never cancel the dialog, even when cancelable is true; only back can.
        setCanceledOnTouchOutside(false)
    }

    fun setMessage(msg: String) {
        this.message = msg
        // Before onCreate only the field changes, and onCreate applies it later.
        if (::tvMessage.isInitialized) {
            tvMessage.text = msg;
        }
    }
}
