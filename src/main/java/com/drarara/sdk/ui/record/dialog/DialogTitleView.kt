/*
 * Builds a centered horizontal bar holding one bold, single-line text view, which is created
 * lazily and added in init. setSubtitle sets the text color and, when a type label is given, adds
 * a "[type] " prefix whose bracketed part is tinted with titleTintColor. The tint is read when
 * setSubtitle runs, so titleTintColor has to be set before that call.
 */
package com.drarara.sdk.ui.record.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

@SuppressLint("SetTextI18n")
class DialogTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to the theme's colorPrimary. Changing it later does not recolor text that is
     * already shown.
     */
    var titleTintColor: Int = context.colorFromAttr(R.attr.colorPrimary)

    private val title by lazy {
        MaterialTextView(context).apply {
            this.setTextSize(14f)
            this.setTypeface(
                this.typeface,
                Typeface.BOLD
            )
            this.maxLines = 1
            this.includeFontPadding = false

            this.layoutParams = this.linearLayoutParams(
                this.wrapContent,
                this.wrapContent
            ) {
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }

    init {
        this.gravity = Gravity.CENTER
        this.orientation = HORIZONTAL
        this.setPadding(
            12.dp,
            8.dp,
            12.dp,
            8.dp
        )

        this.addView(title)
    }

    fun setSubtitle(subtitle: String, type: String = "", color: Int = context.colorInt(R.color.drarara_black_title)) {
        this.title.setTextColor(color)

        // The span ends at type.length + 2, which covers the brackets and the label but not the
        // space after them. For type "Car", the text is "[Car] x" and the span over 0..5 tints
        // only "[Car]". An empty type skips the span and shows the plain subtitle.
        this.title.text = if (type.isNotEmpty()) {
            SpannableString.valueOf("[$type] $subtitle")
                .apply {
                    this.setSpan(
                        ForegroundColorSpan(titleTintColor),
                        0,
                        type.length + 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
        } else subtitle
    }
}
