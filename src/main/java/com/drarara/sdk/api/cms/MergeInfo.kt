/*
 * Maps a CMS object's metadata, whose keys are x-cms-object-meta-* header names, onto Kotlin
 * properties through Gson's SerializedName annotations. Every value is kept as a String, including
 * counts, sizes, lengths and times, so callers must parse them themselves.
 */
package com.drarara.sdk.api.cms

import com.google.gson.annotations.SerializedName

/**
 * Property names sometimes differ from their keys, e.g. rebutType reads reject-type and cmsConfig
 * reads cms-location, so search by the annotation string. The rebutType default of normal applies
 * when Kotlin code calls the constructor without that argument.
 */
data class MergeInfo(
    @SerializedName("x-cms-object-meta-client-info") val clientInfo: String,
    @SerializedName("x-cms-object-meta-cms-location") val cmsConfig: String,
    @SerializedName("x-cms-object-meta-enable-tips-voice") val enableTipsVoice: String,
    @SerializedName("x-cms-object-meta-file-id") val fileId: String,
    @SerializedName("x-cms-object-meta-file-list") val fileList: String,
    @SerializedName("x-cms-object-meta-insurance-no") val insuranceNo: String,
    @SerializedName("x-cms-object-meta-tips") val tips: String,
    @SerializedName("x-cms-object-meta-all-tips") val allTips: String,
    @SerializedName("x-cms-object-meta-total") val total: String,
    @SerializedName("x-cms-object-meta-transaction") val transaction: String,
    @SerializedName("x-cms-object-meta-transaction-id") val transactionId: String,
    @SerializedName("x-cms-object-meta-type") val xCmsObjectMetaType: String,
    @SerializedName("x-cms-object-meta-upload-user-data") val uploadUserData: String,
    @SerializedName("x-cms-object-meta-upload-user-id") val uploadUserId: String,
    @SerializedName("x-cms-object-meta-upload-user-time") val uploadUserTime: String,
    @SerializedName("x-cms-object-meta-video-length") val videoLength: String,
    @SerializedName("x-cms-object-meta-video-size") val videoSize: String,
    @SerializedName("x-cms-object-meta-video-time") val videoTime: String,
    @SerializedName("x-cms-object-meta-video-type") val videoType: String,
    @SerializedName("x-cms-object-meta-reject-type") val rebutType: String = "normal"
)
