/*
 * Shows the call-number dialog for the BOTH record type, filled from the activity's room,
 * transaction and area fields.
 */
package com.drarara.sdk.ui.prompt

import com.drarara.sdk.data.type.RecordType

internal fun PromptActivity.showBothVideoCallDialog(transactionNo: String?) {
    // A null transactionNo is passed as an empty string. The area is provinceAndCity followed
    // directly by district.
    val dialog = VideoCallNumberDialog(
        RecordType.BOTH, roomNumber, transactionId, transactionNo.orEmpty(),
        provinceAndCity + district, isQuality, showAreaFlag
    )
    dialog.show(supportFragmentManager, null)
}
