/*
 * Converts tip data between plain models, database entities and the template models used while a
 * tip runs. On the write path, TipModel becomes a TipEntity and each SecondTipModel becomes a
 * SecondTipEntity. The caller supplies the parent ids and sequence numbers; int flags become
 * booleans and the template object is stored as a Gson JSON string. On the read path,
 * SecondTipEntity parses that JSON into a TemplateModel and builds the Template subtype chosen by
 * its templateType. TipAndSecondTip then joins a tip with its converted second tips. Every read
 * resets timing and result fields, so a loaded tip starts with no run-time state.
 */
package com.drarara.sdk.data.converter

import com.google.gson.Gson
import com.drarara.sdk.data.database.TipAndSecondTip
import com.drarara.sdk.data.database.entity.SecondTipEntity
import com.drarara.sdk.data.database.entity.TipEntity
import com.drarara.sdk.data.model.SecondTipModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.model.TemplateModel
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.model.TemplateTipModel
import com.drarara.sdk.data.model.TipModel
import com.drarara.sdk.data.type.TemplateType

/**
 * Only the three main fields are stored; the model's tipsList and times are dropped here. Each
 * second tip is written separately through SecondTipModel.toEntity, with this tip's id as tipId.
 */
fun TipModel.toEntity(transactionId: Int, sequenceNumber: Int): TipEntity {
    return TipEntity(
        transactionId = transactionId,
        sequenceNumber = sequenceNumber,
        mainNode = mainNode,
        mainName = mainName,
        mainTitle = mainTitle,
    )
}

/**
 * Builds a template with an empty tipsList and zero times; use TipAndSecondTip.toTemplate when the
 * second tips must be attached.
 */
fun TipEntity.toTemplate(): TemplateTipModel {
    return TemplateTipModel(
        id = id,
        transactionId = transactionId,
        sequenceNumber = sequenceNumber,
        name = mainName,
        node = mainNode,
        title = mainTitle,
        tipsList = arrayListOf(),
        startTime = 0,
        endTime = 0
    )
}

/**
 * canPlayVoice and isAutoChoose become true for any nonzero int, so 2 maps to true and comes back
 * as 1 through TemplateSecondTipModel.toModel. templateType is a string parsed with toInt, which
 * throws NumberFormatException on non-numeric text such as "". The template is serialized whole,
 * so its JSON field names must match TemplateModel for SecondTipEntity.toTemplate to read them
 * back.
 */
fun SecondTipModel.toEntity(tipId: Int, sequenceNumber: Int): SecondTipEntity {
    return SecondTipEntity(
        tipId = tipId,
        sequenceNumber = sequenceNumber,
        subTitle = subTitle,
        groupInfo = groupInfo,
        canPlayVoice = canPlayVoice != 0,
        isAutoChoose = isAutoChoose != 0,
        amendmentCausePreset = amendmentCausePreset,
        auditCausePreset = auditCausePreset,
        faceBuckleScore = faceLocation.buckleScore.toInt(),
        faceIsOpen = faceLocation.isOpen,
        faceLocalFaceNumber = faceLocation.localFaceNumber.toInt(),
        faceRtcDistalFaceNumber = faceLocation.rtcDistalFaceNumber.toInt(),
        faceRtcLocalFaceNumber = faceLocation.rtcLocalFaceNumber.toInt(),
        templateDesc = templateDesc,
        templateType = Converters().intToTemplateType(templateType.toInt()),
        template = Gson().toJson(template)
    )
}

fun SecondTipEntity.toTemplate(): TemplateSecondTipModel {
    // Gson fills TemplateModel from the stored JSON; keys absent from it leave fields null, which
    // is why the optional strings below fall back with ?:.
    val entity = Gson().fromJson(template, TemplateModel::class.java)
    // The when is used as an expression with no else, so it must cover every TemplateType; adding
    // a constant to that type needs a new branch here or the file will not compile.
    val secondTipTemplate = when (templateType) {
        // 文字
        TemplateType.TEXT -> {
            Template.Text(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore
            )
        }

        // 语音
        TemplateType.VOICE -> {
            // executeAge is passed through without a fallback, while the role, name and voiceParam
            // strings default to empty.
            Template.Voice(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                voiceParam = entity.voiceParam ?: "",
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                executeAge = entity.executeAge,
            )
        }

        // PDF
        TemplateType.PDF -> Template.PDF(
            speechContent = entity.speechContent,
            voiceContent = entity.voiceContent,
            buckleScore = entity.buckleScore
        )

        // 拍摄
        TemplateType.SIGNATURE -> {
            Template.Signature(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                signType = entity.signType ?: "",
            )
        }

        // 拍摄播放
        TemplateType.SIGNATURE_VOICE -> {
            // The stored keys signVoiceContent and signSpeechContent feed the differently named
            // signVoice and signSpeech.
            Template.SignatureVoice(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                voiceParam = entity.voiceParam ?: "",
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                signType = entity.signType ?: "",
                signVoice = entity.signVoiceContent ?: "",
                signSpeech = entity.signSpeechContent ?: "",
            )
        }

        // PDF播放
        TemplateType.PDF_VOICE -> {
            Template.PDFVoice(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                voiceParam = entity.voiceParam ?: "",
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                executeAge = entity.executeAge
            )
        }
        // PDF拍摄
        TemplateType.PDF_SIGNATURE -> {
            Template.PDFSignature(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                signType = entity.signType ?: "",
            )
        }

        // 告知
        TemplateType.COPY -> {
            Template.Copy(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                riskCare = entity.riskCare ?: ""
            )
        }

        // 证件开关
        TemplateType.AGENT_LICENSE -> {
            Template.AgentLicense(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore
            )
        }

        // 身份证
        TemplateType.ID_CARD -> {
            Template.IDCard(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                executeRole = entity.executeRole ?: "",
                idCardName = entity.idCardName ?: "",
                idCardNumber = entity.idCardNumber ?: ""
            )
        }

        // WEB
        TemplateType.WEB -> {
            Template.Web(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore
            )
        }

        // FaceID
        TemplateType.FACE_ID -> {
            Template.FaceId(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                executeRole = entity.executeRole ?: "",
                idCardName = entity.idCardName ?: "",
                idCardNumber = entity.idCardNumber ?: ""
            )
        }

        // 签字CA
        TemplateType.SIGNATURE_CA -> {
            // Both CA branches default signType to "kanban", whereas Signature, SignatureVoice and
            // PDFSignature default it to ""; keep these two in step if either default changes.
            Template.SignatureCA(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                signType = entity.signType ?: "kanban",
                signData = entity.signData ?: "",
                signUrl = entity.signUrl ?: "",
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                idCardName = entity.idCardName ?: "",
                idCardNumber = entity.idCardNumber ?: ""
            )
        }

        // 告知CA
        TemplateType.COPY_CA -> {
            Template.CopyCA(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
                signType = entity.signType ?: "kanban",
                signData = entity.signData ?: "",
                signUrl = entity.signUrl ?: "",
                executeRole = entity.executeRole ?: "",
                executeName = entity.executeName ?: "",
                idCardName = entity.idCardName ?: "",
                idCardNumber = entity.idCardNumber ?: ""
            )
        }

        // 出单书证
        TemplateType.CERTIFICATE -> {
            Template.Certificate(
                speechContent = entity.speechContent,
                voiceContent = entity.voiceContent,
                buckleScore = entity.buckleScore,
            )
        }
    }

    // Persisted fields are copied as stored. The run-time fields start fresh: startTime and
    // endTime are 0, templateResult is false, and intelBuckleScore and faceResult are null. Every
    // loaded second tip therefore reads as not yet done.
    return TemplateSecondTipModel(
        id = id,
        tipId = tipId,
        sequenceNumber = sequenceNumber,
        subTitle = subTitle,
        groupInfo = groupInfo,
        canPlayVoice = canPlayVoice,
        isAutoChoose = isAutoChoose,
        amendmentCausePreset = amendmentCausePreset,
        auditCausePreset = auditCausePreset,
        templateDesc = templateDesc,
        templateType = templateType,
        faceIsOpen = faceIsOpen,
        faceBuckleScore = faceBuckleScore,
        faceLocalFaceNumber = faceLocalFaceNumber,
        faceRtcDistalFaceNumber = faceRtcDistalFaceNumber,
        faceRtcLocalFaceNumber = faceRtcLocalFaceNumber,
        template = secondTipTemplate,
        startTime = 0,
        endTime = 0,
        intelBuckleScore = null,
        templateResult = false,
        faceResult = null,
    )
}

/**
 * Second tips keep the order of the secondTips list, and nothing here sorts them by
 * sequenceNumber. The list is copied into a new ArrayList so the template owns a mutable list of
 * its own.
 */
fun TipAndSecondTip.toTemplate(): TemplateTipModel {
    return TemplateTipModel(
        id = tip.id,
        transactionId = tip.transactionId,
        sequenceNumber = tip.sequenceNumber,
        name = tip.mainName,
        node = tip.mainNode,
        title = tip.mainTitle,
        tipsList = ArrayList(secondTips.map { it.toTemplate() }),
        startTime = 0,
        endTime = 0
    )
}
