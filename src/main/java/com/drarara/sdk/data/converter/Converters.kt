/*
 * Converts status and type enums to integer codes and back, one pair of functions per enum,
 * matching decoded integers against each constant's code or status in order. Decoders treat
 * unknown codes differently: some return null, one throws, and template and upload states fall
 * back to a default.
 */
package com.drarara.sdk.data.converter

import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.data.type.RebutType
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.data.type.TransactionType
import com.drarara.sdk.upload.type.FileType
import com.drarara.sdk.upload.type.UploadState

class Converters {

    /**
     * A null state is stored as 0, so if some AuditState also has code 0, decoding 0 returns that
     * state rather than null.
     */
    fun auditStateToInt(state: AuditState?): Int {
        return state?.code ?: 0
    }

    /**
     * Any code not matching a listed constant returns null; if two constants share a code, the
     * earlier branch wins.
     */
    fun intToAuditState(value: Int): AuditState? {
        return when (value) {
            AuditState.WAITING.code -> AuditState.WAITING
            AuditState.AUDITING.code -> AuditState.AUDITING
            AuditState.GRABBED.code -> AuditState.GRABBED
            AuditState.REBUT.code -> AuditState.REBUT
            AuditState.REBUT_AUDITING.code -> AuditState.REBUT_AUDITING
            AuditState.REBUT_MAKEUP.code -> AuditState.REBUT_MAKEUP
            AuditState.REBUT_RERECORD.code -> AuditState.REBUT_RERECORD
            AuditState.REVIEW.code -> AuditState.REVIEW
            AuditState.PASS.code -> AuditState.PASS
            AuditState.EXEMPTION.code -> AuditState.EXEMPTION
            AuditState.FINISHED.code -> AuditState.FINISHED
            AuditState.FAILED.code -> AuditState.FAILED
            AuditState.INIT.code -> AuditState.INIT
            else -> null
        }
    }

    /**
     * Same null-to-0 mapping as auditStateToInt, with the same ambiguity if a RebutType has code
     * 0.
     */
    fun rebutStateToInt(state: RebutType?): Int {
        return state?.code ?: 0
    }

    /**
     * Only NORMAL, PARAMETER and PHOTO codes are recognised; anything else decodes to null.
     */
    fun intToRebutState(value: Int): RebutType? {
        return when (value) {
            RebutType.NORMAL.code -> RebutType.NORMAL
            RebutType.PARAMETER.code -> RebutType.PARAMETER
            RebutType.PHOTO.code -> RebutType.PHOTO
            else -> null
        }
    }

    fun transactionTypeToInt(transactionType: TransactionType): Int {
        return transactionType.code
    }

    /**
     * Unlike the other decoders, an unrecognised code throws IllegalArgumentException instead of
     * returning null or a default, so a caller reading stored data must expect it.
     */
    fun intToTransactionType(value: Int): TransactionType {
        return when (value) {
            TransactionType.TODO.code -> TransactionType.TODO
            TransactionType.REBUT.code -> TransactionType.REBUT
            TransactionType.UPLOADED.code -> TransactionType.UPLOADED
            else -> throw IllegalArgumentException("枚举类型转换异常，请检查参数")
        }
    }

    /**
     * Uses FileType.status rather than a code field; intToTransactionFileType matches on the same
     * field.
     */
    fun transactionFileTypeToInt(fileType: FileType): Int {
        return fileType.status
    }

    /**
     * Values other than the VIDEO, PHOTO and PDF status values decode to null.
     */
    fun intToTransactionFileType(value: Int): FileType? {
        return when (value) {
            FileType.VIDEO.status -> FileType.VIDEO
            FileType.PHOTO.status -> FileType.PHOTO
            FileType.PDF.status -> FileType.PDF
            else -> null
        }
    }

    /**
     * The when lists every constant without an else, so adding a TemplateType constant makes this
     * stop compiling until a branch is added; each branch just returns the constant's code.
     */
    fun templateTypeToInt(type: TemplateType): Int {
        return when (type) {
            TemplateType.TEXT -> TemplateType.TEXT.code
            TemplateType.VOICE -> TemplateType.VOICE.code
            TemplateType.PDF -> TemplateType.PDF.code
            TemplateType.SIGNATURE -> TemplateType.SIGNATURE.code
            TemplateType.SIGNATURE_VOICE -> TemplateType.SIGNATURE_VOICE.code
            TemplateType.PDF_VOICE -> TemplateType.PDF_VOICE.code
            TemplateType.PDF_SIGNATURE -> TemplateType.PDF_SIGNATURE.code
            TemplateType.COPY -> TemplateType.COPY.code
            TemplateType.AGENT_LICENSE -> TemplateType.AGENT_LICENSE.code
            TemplateType.ID_CARD -> TemplateType.ID_CARD.code
            TemplateType.WEB -> TemplateType.WEB.code
            TemplateType.FACE_ID -> TemplateType.FACE_ID.code
            TemplateType.SIGNATURE_CA -> TemplateType.SIGNATURE_CA.code
            TemplateType.COPY_CA -> TemplateType.COPY_CA.code
            TemplateType.CERTIFICATE -> TemplateType.CERTIFICATE.code
        }
    }

    /**
     * Unknown codes fall back to TEXT, so a corrupt or new code silently reads as a text template;
     * a TemplateType added to the enum also decodes as TEXT until a branch is added here.
     */
    fun intToTemplateType(value: Int): TemplateType {
        return when (value) {
            TemplateType.TEXT.code -> TemplateType.TEXT
            TemplateType.VOICE.code -> TemplateType.VOICE
            TemplateType.PDF.code -> TemplateType.PDF
            TemplateType.SIGNATURE.code -> TemplateType.SIGNATURE
            TemplateType.SIGNATURE_VOICE.code -> TemplateType.SIGNATURE_VOICE
            TemplateType.PDF_VOICE.code -> TemplateType.PDF_VOICE
            TemplateType.PDF_SIGNATURE.code -> TemplateType.PDF_SIGNATURE
            TemplateType.COPY.code -> TemplateType.COPY
            TemplateType.AGENT_LICENSE.code -> TemplateType.AGENT_LICENSE
            TemplateType.ID_CARD.code -> TemplateType.ID_CARD
            TemplateType.FACE_ID.code -> TemplateType.FACE_ID
            TemplateType.WEB.code -> TemplateType.WEB
            TemplateType.SIGNATURE_CA.code -> TemplateType.SIGNATURE_CA
            TemplateType.COPY_CA.code -> TemplateType.COPY_CA
            TemplateType.CERTIFICATE.code -> TemplateType.CERTIFICATE
            else -> TemplateType.TEXT
        }
    }

    fun uploadStateToInt(uploadState: UploadState):Int{
        return uploadState.code
    }

    /**
     * Unrecognised codes map to NOT_RECORD, the same result as NOT_RECORD's own code.
     */
    fun intToUploadState(upload:Int):UploadState{
        return when(upload){
            UploadState.UPLOADING.code ->  UploadState.UPLOADING
            UploadState.WAITING.code -> UploadState.WAITING
            UploadState.FAILED.code -> UploadState.FAILED
            UploadState.UPLOADED.code -> UploadState.UPLOADED
            UploadState.NOT_UPLOAD.code -> UploadState.NOT_UPLOAD
            UploadState.NOT_RECORD.code ->  UploadState.NOT_RECORD
            else -> UploadState.NOT_RECORD
        }
    }

}
