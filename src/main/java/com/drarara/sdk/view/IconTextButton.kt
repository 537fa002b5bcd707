/*
 * Lays out an image and a single-line label side by side in a centered horizontal row, and lets
 * the caller put the label before or after the image. The constructor adds the icon and then the
 * label, and iconIsLeft later re-adds both in the chosen order. setText hides the label when its
 * string resource is empty, so the icon is then centered alone, and setTintColor colors both
 * children from one color resource.
 */
package com.drarara.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class IconTextButton : LinearLayout {

    /**
     * Lazy, but first touched by the constructor's addView, so the view is always created during
     * construction.
     */
    private val icon: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
        }
    }

    private val text: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 16f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            maxLines = 1
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                rightMargin = 8.dp
            }
        }
    }

    /**
     * Both children are removed and re-added so the order matches the flag. The icon keeps 8dp on
     * each side, so the label gets 8dp only on its outer side and 0 toward the icon. Assigning
     * true gives the same order as the constructor.
     */
    var iconIsLeft = true
        set(value) {
            field = value
            removeView(icon)
            removeView(text)
            if (value) {
                addView(icon)
                addView(text)
                // LayoutParams here resolves to LinearLayout.LayoutParams, and the check guards
                // the casts below.
                if (text.layoutParams is LayoutParams) {
                    (text.layoutParams as LayoutParams).leftMargin = 0
                    (text.layoutParams as LayoutParams).rightMargin = 8.dp
                }
            } else {
                addView(text)
                addView(icon)
                if (text.layoutParams is LayoutParams) {
                    (text.layoutParams as LayoutParams).leftMargin = 8.dp
                    (text.layoutParams as LayoutParams).rightMargin = 0
                }
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        addView(icon)
        addView(text)
    }

    fun setIcon(res: Int) {
        this.icon.setImageResource(res)
    }

    fun setText(res: Int) {
        // The string is resolved only to test emptiness. When it is empty, the previous text stays
        // set but GONE drops the label from the layout.
        if(context.getString(res).isEmpty()){
            text.setVisibility(View.GONE)
        }else{
            text.setVisibility(View.VISIBLE)
            text.setText(res)
        }
    }

    fun setTextSize(value: Float) {
        text.textSize = value
    }

    /**
     * color is a color resource id, not an ARGB value, because both calls resolve it through the
     * context.
     */
    fun setTintColor(color: Int) {
        text.setTextColor(context.colorInt(color))
        icon.imageTintList = context.colorStateListCompat(color)
    }
}
