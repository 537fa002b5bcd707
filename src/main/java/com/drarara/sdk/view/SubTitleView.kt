/*
 * Builds a horizontal row with a fixed decorative icon followed by a one-line text label, all
 * created in code. Both children are lazy, and init is the first to touch them, adding the icon
 * and then the label in that order; after that, the setSubtitle overloads only change the label's
 * text.
 */
package com.drarara.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class SubTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val icon by lazy {
        AppCompatImageView(context).apply {
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
            setImageResource(R.drawable.drarara_bg_shape_subtitle)
        }
    }
    private val title by lazy {
        MaterialTextView(context).apply {
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                // Equal margins on both sides keep the text 8dp away from the icon and from
                // whatever follows the row.
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
            textSize = 16f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            maxLines = 1
            // Turning off font padding removes the extra space above and below the glyphs, so the
            // text's vertical centre lines up with the icon's.
            includeFontPadding = false
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL

        addView(icon)
        addView(title)
    }

    fun setSubtitle(title: CharSequence) {
        // The parameter shadows the lazy property, so this.title is needed to reach the label
        // view.
        this.title.text = title
    }

    fun setSubtitle(@StringRes id: Int) {
        title.setText(id)
    }
}
