/*
 * Immutable two-string value type; lastLoginTime stays a raw String, so callers must parse it
 * themselves.
 */
package com.drarara.sdk.data.sdk

data class VcsToken(
    val lastLoginTime: String,
    val account: String
)
