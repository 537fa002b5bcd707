/*
 * Pins a wrap-content child to the parent's top-right corner, inset 2.getDp() from the right edge
 * and with no top margin.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getParentId

internal object TextClockLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            topToTop = getParentId()
            rightToRight = getParentId()
            rightMargin = 2.getDp()
        }
    }
}
