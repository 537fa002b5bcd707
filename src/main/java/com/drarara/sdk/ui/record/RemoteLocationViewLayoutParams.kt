/*
 * Sets only the right and bottom constraints to the parent, so a wrap-content child sits in the
 * parent's bottom-right corner with no margin.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getParentId

internal object RemoteLocationViewLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            rightToRight = getParentId()
            bottomToBottom = getParentId()
        }
    }
}
