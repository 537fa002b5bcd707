/*
 * Stacks the tip pager 1.getDp() below the tab pager, matching its left and right edges and
 * stretching down to the top of recordBottomToolView.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getDp
import com.drarara.sdk.R

internal object TipPagerLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            leftToLeft = R.id.tabPager
            rightToRight = R.id.tabPager
            topToBottom = R.id.tabPager
            // With a match-constraint height, this bottom anchor decides how tall the pager
            // becomes.
            bottomToTop = R.id.recordBottomToolView
            topMargin = 1.getDp()
        }
    }
}
