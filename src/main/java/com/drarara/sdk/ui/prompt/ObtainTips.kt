/*
 * Sets the activity's room number first, then asks its view model for tips using that number
 * together with location and SIM operator.
 */
package com.drarara.sdk.ui.prompt

import com.drarara.media.util.VideoCallUtil
import com.drarara.sdk.util.getSimOperatorName

/**
 * 双录提示获取
 */
suspend fun obtainTipsInBackground(recordType: String, activity: PromptActivity, transactionNo: String) {
    // 仅 recordType 为 "2" 或 "4" 时获取房间号，否则房间号置 0
    if (recordType == "2" || recordType == "4") {
        activity.roomNumber = VideoCallUtil.getCallNumber(activity, transactionNo)
    } else {
        activity.roomNumber = 0
    }
    // A room number of 0 is sent as an empty string, whether it was set here or returned by
    // getCallNumber. For example, 1234 is sent as "1234". A null operator name is sent as empty.
    activity.viewModel.obtainTips(
        recordType,
        activity.provinceAndCity,
        activity.district,
        getSimOperatorName(activity).orEmpty(),
        if (activity.roomNumber == 0) "" else activity.roomNumber.toString()
    )
}
