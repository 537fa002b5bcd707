/*
 * Immutable holder for five agent strings; as a plain class, instances compare by identity rather
 * than by field values.
 */
package com.drarara.sdk.data.sdk

class AgentInfo(
    val agentCode: String,
    val agentName: String,
    val agentChannelId: String,
    val agentOrgId: String,
    val queryAgentWxInfoUrl: String
)
