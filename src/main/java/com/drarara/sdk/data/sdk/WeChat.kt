/*
 * Immutable value type of four strings plus a MiniProgramType value, compared by value across all
 * five fields.
 */
package com.drarara.sdk.data.sdk

data class WeChat(
    val appId: String,
    val miniProgramId: String,
    val miniProgramType: MiniProgramType,
    val miniProgramWebpageUrl: String,
    val miniProgramPath: String
)
