/*
 * Gson-mapped cmsLocation object of ConfigModel, holding access credentials, an address, a commit
 * URL and one bucket per media type, each read from the JSON key named in its SerializedName.
 */
package com.drarara.sdk.upload.model

import com.google.gson.annotations.SerializedName

data class CmsModel(
    @SerializedName("accKey") val accKey: String,
    @SerializedName("id") val id: String,
    @SerializedName("ipAddr") val ipAddr: String,
    @SerializedName("secret") val secret: String,
    @SerializedName("type") val type: String,
    @SerializedName("vcsCommitUrl") val vcsCommitUrl: String,
    @SerializedName("videoBucket") val videoBucket: String,
    @SerializedName("pdfBucket") val pdfBucket: String,
    @SerializedName("photoBucket") val photoBucket: String
)
