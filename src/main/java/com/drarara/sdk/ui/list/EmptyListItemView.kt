/*
 * Builds a placeholder row for an empty list: an image above a centred grey text, both created in
 * code and centred in this ConstraintLayout. The two children point at each other through the ids
 * R.id.ivImage and R.id.tvText. Init adds them, and setContent then fills in the drawable and the
 * string.
 */
package com.drarara.sdk.ui.list

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

class EmptyListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val image: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivImage
            // The image's bottom points to the text and the text's top points back to the image.
            // This forms a vertical chain whose packed style, set on this head view, keeps both
            // together in the vertical centre.
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToTop = parentId
                leftToLeft = parentId
                rightToRight = parentId
                bottomToTop = R.id.tvText
                verticalChainStyle = ConstraintSet.CHAIN_PACKED
            }
        }
    }

    private val text by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvText
            gravity = Gravity.CENTER
            textSize = 14f
            setTextColor(context.colorInt(R.color.drarara_grey_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                bottomToBottom = parentId
                topToBottom = R.id.ivImage
                leftToLeft = parentId
                rightToRight = parentId
                // The text width is match-constraint between the parent edges, so these margins
                // leave 24.dp on each side and longer text wraps inside that width.
                leftMargin = 24.dp
                rightMargin = 24.dp
                topMargin = 24.dp
            }
        }
    }

    init {
        // RecyclerView layout params are used because the adapter creates this view as a list row
        // that fills the list.
        layoutParams = recyclerViewParams(matchParent, matchParent)
        addView(image)
        addView(text)
    }

    fun setContent(@DrawableRes imageResId: Int, @StringRes textResId: Int) {
        image.setImageResource(imageResId)
        text.setText(textResId)
    }


}
