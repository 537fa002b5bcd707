/*
 * Carries a main tip's name, node and title with its second-level tips, mapped to and from
 * matching JSON keys through Gson.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class TipModel(
    @SerializedName("mainName")
    val mainName: String,
    @SerializedName("mainNode")
    val mainNode: String,
    @SerializedName("mainTitle")
    val mainTitle: String,
    @SerializedName("tipsList")
    val tipsList: List<SecondTipModel>,
    @SerializedName("startTime")
    val startTime: Int? = null,
    @SerializedName("endTime")
    val endTime: Int? = null, // 结束时间

)
