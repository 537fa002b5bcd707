/*
 * Constraint callback that spans the upload progress bar from tvState to mbDelete, placing it
 * below mbEdit.
 */
package com.drarara.sdk.ui.list

import com.drarara.common.extension.getDp
import com.drarara.common.extension.getParentId
import com.drarara.sdk.R

internal object UploadProgressLayoutParams: (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) -> Unit {

    override fun invoke(params: androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) {
        params.leftToLeft = R.id.tvState
        params.rightToRight = R.id.mbDelete
        params.topToBottom = R.id.mbEdit
        // The top edge sits on mbEdit's bottom and the bottom edge on the parent's bottom, so
        // these two constraints bound the bar vertically.
        params.bottomToBottom = params.getParentId()
        params.setMargins(0, (-6).getDp(), 0, (-6).getDp())
    }

}
