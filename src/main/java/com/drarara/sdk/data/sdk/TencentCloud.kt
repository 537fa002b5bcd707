/*
 * Immutable value type holding a numeric appId and two strings; compares by value like any data
 * class.
 */
package com.drarara.sdk.data.sdk

data class TencentCloud(
    val appId: Long,
    val secretId: String,
    val secretKey: String
)
