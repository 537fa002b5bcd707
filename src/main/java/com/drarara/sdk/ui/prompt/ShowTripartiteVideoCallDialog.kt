/*
 * Shows the call-number dialog for the TRIPARTITE record type, filled from the activity's room,
 * transaction and area fields.
 */
package com.drarara.sdk.ui.prompt

import com.drarara.sdk.data.type.RecordType

internal fun PromptActivity.showTripartiteVideoCallDialog(transactionNo: String?) {
    // A null transactionNo is passed as an empty string. The area is provinceAndCity followed
    // directly by district.
    val dialog = VideoCallNumberDialog(
        RecordType.TRIPARTITE, roomNumber, transactionId, transactionNo.orEmpty(),
        provinceAndCity + district, isQuality, showAreaFlag
    )
    dialog.show(supportFragmentManager, null)
}
