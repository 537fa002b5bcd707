/*
 * Builds a date-title label for a RebutItemView. Each invoke creates a new MaterialTextView in the
 * owner's context, colored from a resource and sized to its text, and places it through
 * TimeTitleConstraints.
 */
package com.drarara.sdk.ui.list

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R

/** 时间标题文本（字号 13sp、内容为“投保日期：”）。 */
internal class TimeTitleFactory(private val owner: RebutItemView) : () -> MaterialTextView {

    override fun invoke(): MaterialTextView {
        return MaterialTextView(owner.context).apply {
            // The fixed resource id lets ConstraintLayout rules refer to this label.
            id = R.id.tvTimeTitle
            textSize = 13f
            text = "投保日期："
            setTextColor(context.colorInt(R.color.drarara_grey_content))

            // Both sizes wrap the text, so where the label sits depends only on
            // TimeTitleConstraints.
            layoutParams = constraintLayoutParams(
                width = wrapContent,
                height = wrapContent,
                constraintSet = TimeTitleConstraints
            )
        }
    }
}
