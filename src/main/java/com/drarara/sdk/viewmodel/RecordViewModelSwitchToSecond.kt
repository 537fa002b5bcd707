/*
 * Switches to the second-level tip at index, settles the handled item's check state against the
 * record state, and refreshes the tips. While recording, a HANDLING item is added to the record
 * tip info and item 0 is selected. The location of each remote party that is still unknown is then
 * requested.
 */
package com.drarara.sdk.viewmodel

import com.drarara.media.util.VideoCallUtil
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecordState
import com.drarara.sdk.viewmodel.im.getLocation

internal fun RecordViewModel.switchToSecondTips(index: Int, reset: Boolean) {
    // An out-of-range index leaves everything unchanged.
    if (index > tipModels[tipIndex].lastIndex || index < 0
    ) return
    secondTipIndex = index
    val tipModel = currentModel
    if (reset) tipModel.resetWithFailedCount()
    stopTTSPlay()
    val item = tipModel.items[tipModel.handleIndex]
    // Example: in WAIT record state, the item is set to WAIT. Otherwise WAIT becomes HANDLING,
    // HANDLING resets the failed counts and stays HANDLING, and any other state is kept.
    val oldCheckState =
        if (recordState == RecordState.WAIT) CheckState.WAIT
        else when (item.checkState) {
            CheckState.WAIT -> CheckState.HANDLING
            CheckState.HANDLING -> {
                tipModel.resetWithFailedCount()
                CheckState.HANDLING
            }
            else -> item.checkState
        }
    item.checkState = oldCheckState
    updateTipItemModel()
    if (recordState == RecordState.WAIT) return
    if (oldCheckState == CheckState.HANDLING) {
        addToRecordTipInfo(tipModel)
        switchToItem(0)
    }
    // Request the location of each remote party whose location is not known yet
    if (recordType == RecordType.BOTH) {
        if (remoteLocationInfo == null)
            tencentIMManager.getLocation(VideoCallUtil.getBothUserId(videoCallNumber))
    } else if (recordType == RecordType.TRIPARTITE) {
        if (remoteLocationInfo == null)
            tencentIMManager.getLocation(VideoCallUtil.getPolicyHolderUserId(videoCallNumber))
        if (insuredLocationInfo == null)
            tencentIMManager.getLocation(VideoCallUtil.getInsuredUserId(videoCallNumber))
    }
}
