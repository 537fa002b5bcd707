package com.drarara.sdk.upload.model

import com.google.gson.annotations.SerializedName

/***
 * @param blockMD5 当前分块MD5
 */
data class BlockUploadModel(@SerializedName("X-Ycore-Block-MD5") val blockMD5: String)
