/*
 * Shows a title, a content text and one or two buttons in a dialog that back press and outside
 * touches cannot cancel. The companion factories put the texts into the arguments bundle.
 * onCreateView reads them back into a SimpleInfoView and wires each button to its callback,
 * followed by dismiss(). The callbacks are held only in fields, not in the arguments, so they must
 * be set on the same instance that is shown.
 */
package com.drarara.sdk.ui.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.drarara.common.extension.dp
import com.drarara.common.extension.onClick

class SimpleInfoDialog : AppCompatDialogFragment() {

    private lateinit var simpleInfoView: SimpleInfoView
    /**
     * The setter gets another JVM name because the property setter and setPositiveCallback below
     * would otherwise both compile to setPositiveCallback taking a Function0 and clash.
     */
    @set:JvmName("assignPositiveCallback")
    var positiveCallback: (() -> Unit)? = null
    /**
     * Renamed to avoid the same clash with setNegativeCallback.
     */
    @set:JvmName("assignNegativeCallback")
    var negativeCallback: (() -> Unit)? = null

    fun setPositiveCallback(callback: () -> Unit) {
        positiveCallback = callback
    }

    fun setNegativeCallback(callback: () -> Unit) {
        negativeCallback = callback
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Not focusable until onResume() clears the flag
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        simpleInfoView = SimpleInfoView(requireContext())
        // requireArguments() throws IllegalStateException when no arguments were set, so instances
        // must come from a factory below or carry an equivalent bundle.
        requireArguments().run {
            simpleInfoView.apply {
                title.text = getString(KEY_TITLE)
                content.text = getCharSequence(KEY_CONTENT)
                positiveButton.text = getString(KEY_POSITIVE_TEXT)
                val negativeText = getString(KEY_NEGATIVE_TEXT)
                // A missing key reads as null here, so newSingleBtnInstance, which writes no
                // negative text, gets a hidden negative button; a blank string hides it too.
                if (negativeText.isNullOrBlank()) {
                    negativeButton.visibility = View.GONE
                } else {
                    negativeButton.text = negativeText
                }

                // Click
                negativeButton.onClick {
                    negativeCallback?.invoke()
                    dismiss()
                }
                positiveButton.onClick {
                    positiveCallback?.invoke()
                    dismiss()
                }
            }
        }
        return simpleInfoView
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // With cancelling off, only the two buttons close the dialog.
        isCancelable = false
        // Portrait fills the screen width, and any other orientation uses a fixed 320.dp width;
        // height always wraps the content.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            dialog?.window?.setLayout(320.dp, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    companion object {
        fun newInstance(title: String, content: String, positiveText: String, negativeText: String) =
            SimpleInfoDialog().apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_CONTENT to content,
                    KEY_POSITIVE_TEXT to positiveText,
                    KEY_NEGATIVE_TEXT to negativeText
                )
            }

        /**
         * Content is a CharSequence here, so styled text can be passed; both factories store it
         * under KEY_CONTENT, which onCreateView reads with getCharSequence.
         */
        fun newSingleBtnInstance(title: String, content: CharSequence, positiveText: String) =
            SimpleInfoDialog().apply {
                arguments = bundleOf(
                    KEY_TITLE to title,
                    KEY_CONTENT to content,
                    KEY_POSITIVE_TEXT to positiveText,
                )
            }

        private const val KEY_TITLE = "key_title"
        private const val KEY_CONTENT = "key_content"
        private const val KEY_POSITIVE_TEXT = "key_positive_text"
        private const val KEY_NEGATIVE_TEXT = "key_negative_text"
    }
}
