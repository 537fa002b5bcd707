/*
 * Gson-mapped configuration whose JSON key cmsLocation fills cmsConfig, so renaming properties
 * does not change the keys read.
 */
package com.drarara.sdk.upload.model

import com.google.gson.annotations.SerializedName

class ConfigModel(
    @SerializedName("allowRtc") val allowRtc: Boolean,
    @SerializedName("cmsLocation") val cmsConfig: CmsModel,
    @SerializedName("cmsToken") val cmsToken: String,
    @SerializedName("encrypt") val encrypt: Boolean,
    @SerializedName("frameSize") val frameSize: String,
    @SerializedName("photoLimitCount") val photoLimitCount: Int
)
