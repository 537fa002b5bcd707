/*
 * Lists share outcomes as numbered codes with messages. Code 1000 means success, and each code
 * from 1001 to 1011 names one failure: an invalid argument, WeChat not installed, or a failed
 * request.
 */
package com.calvatra.syncit.share.callback

/**
 * message is a var, so reassigning it changes the text for every later reader of that shared
 * constant.
 */
enum class ShareResult(val code: Int, var message: String) {
    /**
     * 分享成功
     */
    SUCCESS(1000, "分享成功"),
    /**
     * context为非法LifecycleOwner
     */
    ERROR_INVALID_LIFECYCLE_OWNER(1001, "context为非法LifecycleOwner"),

    /**
     * wxAppId参数不合法
     */
    ERROR_INVALID_WX_APP_ID(1002, "wxAppId参数不合法"),

    /**
     * 设备未安装微信
     */
    ERROR_WX_NOT_INSTALLED(1003, "设备未安装微信"),

    /**
     * baseUrl参数不合法
     */
    ERROR_INVALID_BASE_URL(1004, "BaseUrl参数不合法"),

    /**
     * agentNo参数不合法
     */
    ERROR_INVALID_AGENT_NO(1005, "agentNo参数不合法"),

    /**
     * shareMetadata参数不合法
     */
    ERROR_INVALID_SHARE_METADATA(1006, "shareMetadata参数不合法"),

    /**
     * shareUrl参数不合法
     */
    ERROR_INVALID_SHARE_URL(1007, "shareUrl参数不合法"),

    /**
     * proposalNo参数不合法
     */
    ERROR_INVALID_PROPOSAL_NUMBER(1008, "proposalNo参数不合法"),

    /**
     * 获取用户 ID 失败
     */
    ERROR_REQUEST_USER_ID(1009, "获取用户 ID 失败"),

    /**
     * 获取分享信息失败
     */
    ERROR_REQUEST_SHARE_INFO(1010, "获取分享信息失败"),

    /**
     * 获取小程序封面图失败
     */
    ERROR_REQUEST_THUMB_DATA(1011, "获取小程序封面图失败")
}
