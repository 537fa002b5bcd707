/*
 * Constrains a view to share the top and bottom of the mbDelete button and sit 2dp to its left, as
 * a reusable layout-params function.
 */
package com.drarara.sdk.ui.list

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.dp
import com.drarara.sdk.R

internal object EditButtonParams : (ConstraintLayout.LayoutParams) -> Unit {
    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.bottomToBottom = R.id.mbDelete
        params.topToTop = R.id.mbDelete
        params.rightToLeft = R.id.mbDelete
        params.rightMargin = 2.dp
    }
}
