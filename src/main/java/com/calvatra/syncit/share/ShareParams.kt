/*
 * Builds share settings with a nested builder. The three required strings come in through the
 * builder's constructor, and the metadata is added by a chained call. buildProposalParams copies
 * these values into a new ShareParams and sets its business type to the proposal type.
 */
package com.calvatra.syncit.share

import com.calvatra.syncit.share.api.model.ProposalMetadata
import com.calvatra.syncit.share.api.model.ShareMetadata

class ShareParams private constructor(builder: Builder) {
    class Builder(val wxAppId: String, val baseUrl: String, val agentNo: String) {
        internal var metadata: ShareMetadata? = null

        /**
         * Stores the proposal as the general metadata and returns the same builder, so calls can
         * be chained.
         */
        fun proposalMetadata( proposalMetadata: ProposalMetadata): Builder {
            this.metadata = proposalMetadata
            return this
        }

        fun buildProposalParams(): ShareParams{
            val shareParams =  ShareParams(this)
            shareParams.businessType =  BUSINESS_TYPE_PROPOSAL
            return shareParams
        }
    }

    companion object {
        const val BUSINESS_TYPE_PROPOSAL: Int = 1
    }

    internal var wxAppId: String? = null
    internal var baseUrl: String? = null
    internal var agentNo: String? = null
    internal var metadata: ShareMetadata? = null
    internal var businessType: Int? = 1

    init {
        wxAppId = builder.wxAppId
        baseUrl = builder.baseUrl
        agentNo = builder.agentNo
        metadata = builder.metadata
    }
}
