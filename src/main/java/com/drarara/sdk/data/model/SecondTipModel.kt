/*
 * Holds one tip record read by Gson, where each @SerializedName maps a JSON key onto a property.
 * The amendment preset stays private and is read through amendmentCausePreset, which turns null
 * into an empty string.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName

/**
 * Some keys land under other property names: templateContent becomes template, faceBuckleScore
 * becomes faceResult. The last five values are nullable and default to null.
 */
data class SecondTipModel(
    @SerializedName("amendmentCausePreset")
    private val preset: String?,
    @SerializedName("auditCausePreset")
    val auditCausePreset: String,
    @SerializedName("canPlayVoice")
    val canPlayVoice: Int,
    @SerializedName("faceLocation")
    val faceLocation: FaceLocationModel,
    @SerializedName("groupInfo")
    val groupInfo: String,
    @SerializedName("isAutoChoose")
    val isAutoChoose: Int,
    @SerializedName("subTitle")
    val subTitle: String,
    @SerializedName("templateContent")
    val template: TemplateModel,
    @SerializedName("templateDesc")
    val templateDesc: String,
    @SerializedName("templateType")
    val templateType: String,
    @SerializedName("startTime")
    val startTime: Int? = null,
    @SerializedName("endTime")
    val endTime: Int? = null,
    @SerializedName("intelBuckleScore")
    val intelBuckleScore: Int? = null,
    @SerializedName("templateResult")
    val templateResult: Boolean? = null,
    @SerializedName("faceBuckleScore")
    val faceResult: Int? = null
) {
    // Missing preset is exposed as an empty string
    val amendmentCausePreset: String get() = preset ?: ""
}
