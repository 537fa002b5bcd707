package com.calvatra.syncit.rtc.facade.callback

/**
 * RTC 返回的错误信息。
 */
enum class RtcErrorInfo(val code: Int, var message: String) {

    /**
     * 没有操作权限。
     */
    ERROR_LACK_OF_PERMISSIONS(1001, "没有操作权限"),

    /**
     * context 为非法 LifecycleOwner。
     */
    ERROR_INVALID_LIFECYCLE_OWNER(1002, "context 为非法 LifecycleOwner"),

    /**
     * baseUrl 参数不合法。
     */
    ERROR_INVALID_BASE_URL(1003, "baseUrl 参数不合法"),

    /**
     * agentNo 参数不合法。
     */
    ERROR_INVALID_AGENT_NO(1004, "agentNo 参数不合法"),

    /**
     * metadata 参数不合法。
     */
    ERROR_INVALID_METADATA(1005, "metadata 参数不合法"),

    /**
     * proposalNo 参数不合法。
     */
    ERROR_INVALID_PROPOSAL_NUMBER(1006, "proposalNo 参数不合法"),

    /**
     * 获取房间信息失败。
     */
    ERROR_REQUEST_ROOM_INFO(2001, "获取房间信息失败"),

    /**
     * 即时消息模块获取 AppId 失败。
     */
    ERROR_REQUEST_RTM_APP_ID(3001, "即时消息模块获取 AppId 失败"),

    /**
     * 即时消息模块获取 Token 失败。
     */
    ERROR_REQUEST_RTM_TOKEN(3002, "即时消息模块获取 Token 失败"),

    /**
     * 即时消息模块登录失败。
     */
    ERROR_LOGIN_RTM(3003, "即时消息模块登录失败"),

    /**
     * 即时消息模块加入频道失败。
     */
    ERROR_JOIN_RTM_CHANNEL(3004, "即时消息模块加入频道失败"),

    /**
     * 音视频模块获取 AppId 失败。
     */
    ERROR_REQUEST_RTC_APP_ID(4001, "音视频模块获取 AppId 失败"),

    /**
     * 音视频模块获取 Token 失败。
     */
    ERROR_REQUEST_RTC_TOKEN(4002, "音视频模块获取 Token 失败"),

    /**
     * 音视频模块运行异常。
     */
    ERROR_INIT_RTC(4003, "音视频模块运行异常"),

    /**
     * 获取用户 ID 失败。
     */
    ERROR_REQUEST_USER_ID(5001, "获取用户 ID 失败")
}
