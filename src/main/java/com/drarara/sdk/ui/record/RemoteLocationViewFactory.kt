/*
 * Builds a small, centered text label on a location-info background, with wrap-content sizes, and
 * places it in the parent's bottom-right corner through RemoteLocationViewLayoutParams. Each call
 * returns a new view.
 */
package com.drarara.sdk.ui.record

import android.view.Gravity
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getWrapContent
import com.drarara.sdk.R

internal class RemoteLocationViewFactory(
    private val container: RecordContainerView
) : () -> MaterialTextView {
    override fun invoke(): MaterialTextView {
        return MaterialTextView(container.context)
            .apply {
                // TextView takes this value in scaled pixels, so the text is 12sp.
                textSize = 12f
                gravity = Gravity.CENTER
                // The color is resolved from the theme attribute colorOnPrimary, so it follows the
                // active theme rather than a fixed color resource.
                context.colorFromAttr(R.attr.colorOnPrimary)
                    .let(::setTextColor)
                setBackgroundResource(R.drawable.drarara_bg_location_info)
                layoutParams = constraintLayoutParams(
                    getWrapContent(),
                    getWrapContent(),
                    RemoteLocationViewLayoutParams
                )
            }
    }
}
