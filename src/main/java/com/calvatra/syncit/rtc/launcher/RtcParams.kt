/*
 * Holds the settings an RTC launch needs: a base URL, an agent number, a business type and
 * optional business metadata. The private constructor means instances come only from the nested
 * Builder, which takes the URL and user id up front, can attach proposal metadata, and builds the
 * params with the business type set to the proposal value.
 */
package com.calvatra.syncit.rtc.launcher

import com.calvatra.syncit.rtc.entity.ProposalRtcMetadata
import com.calvatra.syncit.rtc.entity.RtcMetadata

/**
 * RTC启动参数
 */
class RtcParams {
    // 接口基础URL
    internal var baseUrl: String? = null

    // 代理号
    internal var agentNo: String? = null

    // 业务类型
    internal var businessType: Int? = BUSINESS_TYPE_PROPOSAL

    // 业务元数据，用于某些特定业务需要信息，例如：投保信息、核保信息等
    internal var metadata: RtcMetadata? = null

    private constructor(builder: Builder) {
        this.baseUrl = builder.baseUrl
        // The builder's userId is what ends up stored as agentNo.
        this.agentNo = builder.userId
        this.metadata = builder.metadata
    }

    companion object {
        // 投保
        const val BUSINESS_TYPE_PROPOSAL = 1
    }

    /**
     * Builder
     */
    class Builder(val baseUrl: String, val userId: String) {
        internal var metadata: RtcMetadata? = null

        fun proposalMetadata(proposalMetadata: ProposalRtcMetadata): Builder {
            this.metadata = proposalMetadata
            return this
        }

        fun buildProposalParams(): RtcParams {
            val params = RtcParams(this)
            // businessType already starts at BUSINESS_TYPE_PROPOSAL, so this keeps it at 1 for the
            // built params.
            params.businessType = BUSINESS_TYPE_PROPOSAL
            return params
        }
    }

}
