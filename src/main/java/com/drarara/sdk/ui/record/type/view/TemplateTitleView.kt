/*
 * Builds, in code, a horizontal row with an icon and a single-line bold label, centered vertically
 * and padded. Both children are lazy, but init creates them when it adds them, icon first. Setting
 * titleTintColor recolors the icon, and setSubtitle reads the current tint to color an optional
 * bracketed prefix, so assign the tint before calling setSubtitle if the two should match.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.res.ColorStateList
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class TemplateTitleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private val icon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_shape_item_tip_subtitle)
            layoutParams = linearLayoutParams(wrapContent, wrapContent)
        }
    }

    /**
     * The initializer assigns the field without running the setter, so the icon keeps its
     * drawable's own colors until a value is assigned.
     */
    var titleTintColor: Int = context.colorFromAttr(R.attr.colorPrimary)
        set(value) {
            field = value
            icon.imageTintList = ColorStateList.valueOf(value)
        }

    private val title by lazy {
        MaterialTextView(context).apply {
            setTextSize(14f)
            setTypeface(typeface, Typeface.BOLD)
            maxLines = 1
            includeFontPadding = false
            layoutParams =
                linearLayoutParams(wrapContent, wrapContent) {
                    leftMargin = 8.dp
                    rightMargin = 8.dp
                }
        }
    }

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setPadding(12.dp, 8.dp, 12.dp, 8.dp)
        addView(icon)
        addView(title)
    }

    fun setIcon(@DrawableRes resId: Int) {
        icon.setImageResource(resId)
    }

    /**
     * The color argument applies to the whole text, and the span overrides it only for the prefix;
     * an empty type gives the plain subtitle with no brackets.
     */
    fun setSubtitle(
        @NonNull subtitle: String,
        @NonNull type: String = "",
        color: Int = context.colorInt(R.color.drarara_black_title)
    ) {
        title.setTextColor(color)
        title.setText(if (type.isNotEmpty()) {
            // The "[type]" prefix is drawn in the title tint color
            SpannableString.valueOf("[$type] $subtitle").apply {
                // The span ends at type.length + 2 to cover both brackets: type "Note" gives
                // "[Note] text" and a span from 0 to 6, which leaves the space uncolored.
                // INCLUSIVE_EXCLUSIVE gives the color to text inserted at the start, not at the
                // end.
                setSpan(
                    ForegroundColorSpan(titleTintColor),
                    0,
                    type.length + 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

            }
        } else {
            subtitle
        })
    }
}
