/*
 * Holds the upload identifier that Gson maps to and from the "uploadId" JSON key.
 */
package com.drarara.sdk.upload.model

import com.google.gson.annotations.SerializedName

data class UploadModel(
    @SerializedName("uploadId")
    val uploadId: String
)
