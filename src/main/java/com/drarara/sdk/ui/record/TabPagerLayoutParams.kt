/*
 * Aligns the tab pager with the top of localContainer and stretches it from that container's right
 * edge to the parent's right edge.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getParentId
import com.drarara.sdk.R

internal object TabPagerLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            topToTop = R.id.localContainer
            leftToRight = R.id.localContainer
            rightToRight = getParentId()
            // The same 4.getDp() gap is kept on both sides, so the match-constraint width shrinks
            // by both margins.
            leftMargin = 4.getDp()
            rightMargin = 4.getDp()
        }
    }
}
