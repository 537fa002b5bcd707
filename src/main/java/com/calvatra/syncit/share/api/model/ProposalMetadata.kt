/*
 * Proposal share metadata; userId stays null until it is set after construction.
 */
package com.calvatra.syncit.share.api.model

class ProposalMetadata (val proposalNo: String, val shareUrl: String) : ShareMetadata() {

    var userId: String? = null

}
