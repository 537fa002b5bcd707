/*
 * Groups a remote user id, its RecordUserType and its TXCloudVideoView in mutable fields.
 */
package com.drarara.media.trtc.remote

import com.tencent.rtmp.ui.TXCloudVideoView
import com.drarara.media.type.RecordUserType

class TRTCRemoteViewBean(
    var userId: String,
    var txCloudVideoView: TXCloudVideoView,
    var recordUserType: RecordUserType
)
