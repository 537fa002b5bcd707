/*
 * Turns run-time templates back into TipModel and SecondTipModel and strips run-time results to
 * get source copies. It also flattens a tip into one TimestampModel per second tip.
 */
package com.drarara.sdk.data.converter

import com.drarara.sdk.data.model.FaceLocationModel
import com.drarara.sdk.data.model.SecondTipModel
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.model.TemplateTipModel
import com.drarara.sdk.data.model.TipModel

fun TemplateTipModel.toModel(): TipModel {
    return TipModel(
        mainName = name,
        mainNode = node,
        mainTitle = title,
        tipsList = tipsList.map { it.toModel() },
        startTime = startTime,
        endTime = endTime
    )
}

/**
 * Booleans return to 1/0, and face numbers and the template type code become decimal strings. For
 * example, code 3 becomes "3", which SecondTipModel.toEntity parses back with toInt.
 * amendmentCausePreset is passed as preset.
 */
fun TemplateSecondTipModel.toModel(): SecondTipModel {
    return SecondTipModel(
        preset = amendmentCausePreset,
        auditCausePreset = auditCausePreset,
        canPlayVoice = if (canPlayVoice) 1 else 0,
        faceLocation = FaceLocationModel(
            isOpen = faceIsOpen,
            score = "$faceBuckleScore",
            localFace = "$faceLocalFaceNumber",
            rtcDistalFace = "$faceRtcDistalFaceNumber",
            rtcLocalFace = "$faceRtcLocalFaceNumber",
        ),
        groupInfo = groupInfo,
        isAutoChoose = if (isAutoChoose) 1 else 0,
        subTitle = subTitle,
        template = template.toModel(),
        templateDesc = templateDesc,
        templateType = "${templateType.code}",
        startTime = startTime,
        endTime = endTime,
        intelBuckleScore = intelBuckleScore,
        templateResult = templateResult,
        faceResult = faceResult
    )
}

/**
 * copy keeps every other field and only clears the five run-time fields.
 */
fun SecondTipModel.toSourceModel(): SecondTipModel {
    return this.copy(
        startTime = null,
        endTime = null,
        intelBuckleScore = null,
        templateResult = null,
        faceResult = null
    )
}

fun TipModel.toSourceModel(): TipModel {
    // Each second tip is stripped in list order; the value returned by map is not used.
    val secondTipsList = mutableListOf<SecondTipModel>()
    tipsList.map {
        secondTipsList.add(it.toSourceModel())
    }
    return this.copy(
        tipsList = secondTipsList,
        startTime = null,
        endTime = null,
    )
}

/**
 * Gives one entry per second tip, each repeating the parent's main fields, and an empty tipsList
 * gives an empty list. A null templateResult becomes false and null times become 0. Null scores
 * stay null and others become strings.
 */
fun TipModel.toTimestampModel(): ArrayList<TimestampModel> {
    val timestampModels = arrayListOf<TimestampModel>()
    tipsList.map {
        timestampModels.add(
            TimestampModel(
                mainNode = mainNode,
                mainTitle = mainTitle,
                mainName = mainName,
                groupInfo = it.groupInfo,
                subTitle = it.subTitle,
                templateDesc = it.templateDesc,
                templateType = it.templateType,
                templateResult = it.templateResult ?: false,
                faceBuckleScore = it.faceResult?.toString(),
                intelBuckleScore = it.intelBuckleScore?.toString(),
                startTime = it.startTime ?: 0,
                endTime = it.endTime ?: 0,
            )
        )
    }
    return timestampModels
}
