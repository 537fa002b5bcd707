package com.drarara.sdk.viewmodel.im

import com.google.gson.annotations.SerializedName

/**
 * One IM text message between the parties of a recording: {type, typeDesc, data}, where type picks
 * the IMModel that data holds (3 signStart, 4 signEnd, 19 signDoing, 20 signCancel, 21 location,
 * 30 getLocation).
 */
data class TencentIMModel(
    @SerializedName("type")
    val type: Int,
    @SerializedName("typeDesc")
    val typeDesc: String,
    @SerializedName("data")
    val data: IMModel?
)
