package com.calvatra.syncit.rtc.entity

/**
 * RTC 根据投保单号建立视频通话的元数据。
 */
class ProposalRtcMetadata(val proposalNo: String) : RtcMetadata()
