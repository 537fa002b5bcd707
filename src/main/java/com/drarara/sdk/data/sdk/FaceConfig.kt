/*
 * Immutable value type pairing an enable flag with three strings; equality, hashing and copy come
 * from data-class generation.
 */
package com.drarara.sdk.data.sdk

data class FaceConfig(
    val isEnableBaidu: Boolean,
    val url: String,
    val appId: String,
    val privateKey: String
)
