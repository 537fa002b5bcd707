package com.drarara.sdk.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.sdk.R

/**
 * A short message on a dark rounded box, shown inside a screen's own view tree.
 */
class ToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        setTextColor(context.colorInt(R.color.drarara_white))
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        background = GradientDrawable().apply {
            cornerRadius = 4.dp.toFloat()
            setColor(context.colorInt(R.color.drarara_dark_grey))
        }
    }

    fun showToast(@StringRes id: Int) {
        showToast(context.getString(id))
    }

    fun showToast(message: CharSequence) {
        text = message
    }
}
