/*
 * Bundles a tip's display, audit and face-check settings with its Template, plus result fields
 * that can change later.
 */
package com.drarara.sdk.data.model

import com.drarara.sdk.data.type.TemplateType

/**
 * startTime, endTime, intelBuckleScore, templateResult and faceResult are var, so callers can
 * update them after construction.
 */
data class TemplateSecondTipModel(
    val id: Int, val tipId: Int, val sequenceNumber: Int,
    val subTitle: String, val groupInfo: String, val canPlayVoice: Boolean, val isAutoChoose: Boolean,
    val amendmentCausePreset: String, val auditCausePreset: String, val templateDesc: String,
    val templateType: TemplateType, val faceIsOpen: Boolean, val faceBuckleScore: Int,
    val faceLocalFaceNumber: Int, val faceRtcDistalFaceNumber: Int, val faceRtcLocalFaceNumber: Int,
    val template: Template, var startTime: Int, var endTime: Int, var intelBuckleScore: Int?,
    var templateResult: Boolean, var faceResult: Int?
)
