/*
 * Wraps one result string; without @SerializedName, Gson reads the JSON key result directly.
 */
package com.drarara.sdk.data.model

data class SignatureResultModel(
    val result: String
)
