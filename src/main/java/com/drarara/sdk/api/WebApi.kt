package com.drarara.sdk.api

import com.drarara.sdk.DraraRaSDK

/**
 * 在线文档地址
 */
object WebApi {

    /**
     * 规则说明
     */
    val RULES = "${DraraRaSDK.vcsHost}rms-vcs-client/index.html#/ruleTips"

    /**
     * 更新日志
     */
    val UPDATE_LOG = "${DraraRaSDK.vcsHost}rms-vcs-client/index.html#/updateDetails"

    /**
     * 常见问题
     */
    val FAQ = "${DraraRaSDK.vcsHost}rms-vcs-client/faq/faq.html"

    /**
     * 新建视频件
     */
    val CREATE_TRANSACTION = "${DraraRaSDK.vcsHost}rms-vcs-client/index.html#/busiPage"

    /**
     * 驳回原因
     */
    val REBUT_REASON = "${DraraRaSDK.vcsHost}rms-vcs-client/index.html#/waitDealVideo"
}
