/*
 * Pins all four edges of a ConstraintLayout child to the id returned by getParentId; with the
 * match-constraint sizes from RemoteGraphicOverlayFactory, the overlay covers its whole parent.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getParentId

internal object RemoteGraphicOverlayLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            topToTop = getParentId()
            leftToLeft = getParentId()
            rightToRight = getParentId()
            bottomToBottom = getParentId()
        }
    }
}
