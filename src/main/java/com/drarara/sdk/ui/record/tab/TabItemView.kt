/*
 * Builds a tab cell in code: a 4dp strip across the top, with an icon and a label side by side
 * beneath it. Setting tabSelected recolors the strip, icon and label together. When selected, all
 * three use the theme's primary color; otherwise the strip and icon use a dark grey and the label
 * a lighter fixed grey.
 */
package com.drarara.sdk.ui.record.tab

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

internal class TabItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val selectedColor by lazy { context.colorFromAttr(R.attr.colorPrimary) }
    private val unselectedColor by lazy { context.colorInt(R.color.drarara_dark_grey) }
    private val unselectedTextColor by lazy { Color.parseColor("#FF9C9C9C") }

    /**
     * The initializer stores false without running the setter, so no tint is applied until the
     * first assignment, such as the one in TabBindView.
     */
    var tabSelected = false
        set(value) {
            field = value
            topView.backgroundTintList = ColorStateList.valueOf(stateColor)
            icon.imageTintList = ColorStateList.valueOf(stateColor)
            text.setTextColor(stateTextColor)
        }

    /**
     * The strip and icon share this color; the label uses stateTextColor, which differs from it
     * only when the tab is unselected.
     */
    private val stateColor get() = if (tabSelected) selectedColor else unselectedColor

    private val stateTextColor get() = if (tabSelected) selectedColor else unselectedTextColor

    private val topView by lazy {
        View(context).apply {
            id = R.id.viewTop
            setBackgroundResource(R.drawable.drarara_shape_item_tab_item)
            layoutParams =
                constraintLayoutParams(width = matchConstraint, height = 4.dp) {
                    leftToLeft = parentId
                    rightToRight = parentId
                    topToTop = parentId
                }
        }
    }

    private val icon by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivIcon
            setImageResource(R.drawable.drarara_ic_record_tab)
            layoutParams = constraintLayoutParams(width = wrapContent, height = wrapContent) {
                // This depends on topView keeping R.id.viewTop; if that id changes, the icon and
                // label lose their anchor below the strip.
                topToBottom = R.id.viewTop
                bottomToBottom = parentId
                leftToLeft = parentId
                topMargin = 6.dp
                bottomMargin = 6.dp
                leftMargin = 8.dp
            }
        }
    }

    private val text by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            layoutParams = constraintLayoutParams(width = wrapContent, height = wrapContent) {
                topToBottom = R.id.viewTop
                bottomToBottom = parentId
                rightToRight = parentId
                // This chains off the icon's id, so the label sits right of the icon only while
                // the icon keeps R.id.ivIcon.
                leftToRight = R.id.ivIcon
                topMargin = 6.dp
                bottomMargin = 6.dp
                leftMargin = 4.dp
                rightMargin = 8.dp
            }
        }
    }

    /**
     * Reading each lazy property here creates its view, so all children exist once construction
     * ends.
     */
    init {
        setBackgroundResource(R.drawable.drarara_shape_item_tab_item)
        addView(topView)
        addView(icon)
        addView(text)
    }

    /**
     * The parameter shadows the property, hence this.text to reach the label view.
     */
    fun setText(text: CharSequence) {
        this.text.text = text
    }

    fun setText(@StringRes resId: Int) {
        text.setText(resId)
    }

}
