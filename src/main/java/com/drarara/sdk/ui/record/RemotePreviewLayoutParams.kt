/*
 * Constrains every edge to the parent id from getParentId; with match-constraint width and height,
 * the preview stretches over the parent's full area.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getParentId

internal object RemotePreviewLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            topToTop = getParentId()
            leftToLeft = getParentId()
            rightToRight = getParentId()
            bottomToBottom = getParentId()
        }
    }
}
