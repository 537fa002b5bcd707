/*
 * Gson model of four strings, where data maps to the key transactionData and recordType maps to
 * recodeType.
 */
package com.drarara.sdk.api.transaction

import com.google.gson.annotations.SerializedName

data class TransactionData(
    @SerializedName("transactionData")
    val data: String,
    @SerializedName("recodeType")
    val recordType: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("roomNumber")
    val roomNumber: String
)
