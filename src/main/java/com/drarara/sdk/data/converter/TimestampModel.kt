/*
 * Gson-mapped record of one timed template entry: titles, group, template type and result, two
 * optional scores, and start and end times.
 */
package com.drarara.sdk.data.converter

import com.google.gson.annotations.SerializedName

/**
 * Only the scores are nullable, yet Gson can leave other String fields null when JSON omits them,
 * since it skips the constructor.
 */
data class TimestampModel(
    @SerializedName("mainNode")
    val mainNode:String,

    @SerializedName("mainTitle")
    val mainTitle:String,

    @SerializedName("mainName")
    val mainName:String,

    @SerializedName("groupInfo")
    val groupInfo:String,

    @SerializedName("subTitle")
    val subTitle:String,

    @SerializedName("templateDesc")
    val templateDesc:String,

    @SerializedName("templateType")
    val templateType:String,

    @SerializedName("templateResult")
    val templateResult:Boolean,

    @SerializedName("faceBuckleScore")
    val faceBuckleScore:String?,

    @SerializedName("intelBuckleScore")
    val intelBuckleScore:String?,

    @SerializedName("startTime")
    val startTime:Int,

    @SerializedName("endTime")
    val endTime: Int,
)
