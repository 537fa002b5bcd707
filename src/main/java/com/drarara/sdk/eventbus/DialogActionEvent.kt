/*
 * Bundles a dialog action with its source view and item index, plus an optional tip model and
 * identifiers. Both object ids default to empty strings rather than null.
 */
package com.drarara.sdk.eventbus

import android.view.View
import com.drarara.sdk.ui.record.data.TipWrapModel

data class DialogActionEvent(
    val actionType: DialogActionType,
    val tipWrapModel: TipWrapModel?,
    val itemIndex: Int,
    val dialogView: View,
    val messageId: Int? = null,
    val signObjectId: String = "",
    val copyObjectId: String = "",
) {

}
