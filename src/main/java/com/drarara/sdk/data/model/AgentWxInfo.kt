/*
 * Holds a single agent code string as an immutable value.
 */
package com.drarara.sdk.data.model

data class AgentWxInfo(
     val agentCode: String
)
