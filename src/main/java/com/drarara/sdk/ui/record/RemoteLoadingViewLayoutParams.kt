/*
 * Anchors all four edges to the view with id remoteContainer rather than to the parent, so the
 * loading view matches that view's bounds; that view must be a sibling in the same
 * ConstraintLayout.
 */
package com.drarara.sdk.ui.record

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.sdk.R

internal object RemoteLoadingViewLayoutParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        with(params) {
            leftToLeft = R.id.remoteContainer
            topToTop = R.id.remoteContainer
            rightToRight = R.id.remoteContainer
            bottomToBottom = R.id.remoteContainer
        }
    }
}
