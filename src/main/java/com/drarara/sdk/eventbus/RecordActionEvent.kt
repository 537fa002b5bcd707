/*
 * Describes an action on one tip item by its index. Unlike the dialog event, the tip model here is
 * required, while the url, message id and scroll are optional.
 */
package com.drarara.sdk.eventbus

import com.drarara.sdk.ui.record.data.TipWrapModel

data class RecordActionEvent(
    val actionType: RecordActionType,
    val tipWrapModel: TipWrapModel,
    val itemIndex: Int,
    val url: String? = null,
    val messageId: Int? = null,
    val scroll: Int? = null
) {

}
