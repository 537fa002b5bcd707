package com.drarara.sdk.ui.list

import androidx.constraintlayout.widget.ConstraintLayout
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getParentId
import com.drarara.sdk.R

/**
 * The upload bar's constraints on API 29 and above: the same span as UploadProgressLayoutParams,
 * without the negative margins (the bar's own minimum height is cleared there).
 */
internal object UploadProgressLayoutParamsApi29 : (ConstraintLayout.LayoutParams) -> Unit {

    override fun invoke(params: ConstraintLayout.LayoutParams) {
        params.leftToLeft = R.id.tvState
        params.rightToRight = R.id.mbDelete
        params.topToBottom = R.id.mbEdit
        params.bottomToBottom = params.getParentId()
        params.setMargins(0, 2.getDp(), 0, 0)
    }
}
