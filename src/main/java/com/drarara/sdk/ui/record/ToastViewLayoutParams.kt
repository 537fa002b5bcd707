/*
 * Centers the wrap-content toast horizontally over the tab pager, and vertically within the span
 * from the tab pager's top to the tip pager's bottom.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.sdk.R

internal object ToastViewLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            leftToLeft = R.id.tabPager
            rightToRight = R.id.tabPager
            topToTop = R.id.tabPager
            bottomToBottom = R.id.tipPager
        }
    }
}
