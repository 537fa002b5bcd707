package com.drarara.sdk.data.model

import com.drarara.sdk.data.type.TemplateType

/**
 * 模板数据密封类，用于表示不同类型的模板
 * <p>
 * 定义了所有模板共有的属性和方法，具体的模板类型通过继承此类来实现。
 */
sealed class Template {

    /**
     * 提示内容
     */
    abstract val speechContent: String

    /**
     * 语音合成内容
     */
    abstract val voiceContent: String

    /**
     * 触发分数
     */
    abstract val buckleScore: Int

    /**
     * 模板类型
     */
    abstract val type: TemplateType

    /**
     * 将当前模板转换为统一的 [TemplateModel]，未提供的字段使用其默认值
     */
    abstract fun toModel(): TemplateModel

    /**
     * 文字模板
     *
     * @property type 模板类型，默认为 TEXT
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     */
    data class Text(
        override val type: TemplateType = TemplateType.TEXT,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int
    ) : Template() {
        /**
         * The `type` property is never passed to TemplateModel, so the resulting model does not
         * record which subclass produced it. Because `type` is an ordinary constructor parameter
         * with a default, a caller may pass a value that does not match the subclass. Since
         * toModel ignores it, that mismatch never reaches the model, but it still counts in
         * data-class equality and copy().
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            speechContent = speechContent,
            voiceContent = voiceContent
        )
    }

    /**
     * 语音模板
     *
     * @property type 模板类型，默认为 VOICE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property voiceParam 语音识别参数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property executeAge 执行人年龄，可为空
     */
    data class Voice(
        override val type: TemplateType = TemplateType.VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val voiceParam: String,
        val executeRole: String,
        val executeName: String,
        val executeAge: String?
    ) : Template() {
        /**
         * executeAge is the only nullable input here and is forwarded unchanged. A null age
         * therefore reaches the model as null, not as the TemplateModel default. The arguments are
         * named, so their order does not matter.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            voiceParam = voiceParam,
            speechContent = speechContent,
            voiceContent = voiceContent,
            executeAge = executeAge
        )
    }

    /**
     * PDF 模板
     *
     * @property type 模板类型，默认为 PDF
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     */
    data class PDF(
        override val type: TemplateType = TemplateType.PDF,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int
    ) : Template() {
        /**
         * Only the three shared fields are passed, exactly as in Text. Every other TemplateModel
         * field keeps its default.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            speechContent = speechContent,
            voiceContent = voiceContent
        )
    }

    /**
     * 签名语音模板
     *
     * @property type 模板类型，默认为 SIGNATURE_VOICE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property voiceParam 语音识别参数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property signType 签名类型
     * @property signVoice 签名语音内容
     * @property signSpeech 签名提示内容
     */
    data class SignatureVoice(
        override val type: TemplateType = TemplateType.SIGNATURE_VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val voiceParam: String,
        val executeRole: String,
        val executeName: String,
        val signType: String,
        val signVoice: String,
        val signSpeech: String
    ) : Template() {
        /**
         * Unlike Voice and PDFVoice, this class has no executeAge, so the model falls back to the
         * TemplateModel default for it. Only this class fills signVoice and signSpeech. All three
         * sign fields are non-null Strings, so an empty string is the only way to express
         * "absent".
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            voiceParam = voiceParam,
            speechContent = speechContent,
            voiceContent = voiceContent,
            signType = signType,
            signVoiceContent = signVoice,
            signSpeechContent = signSpeech
        )
    }

    /**
     * PDF 语音模板
     *
     * @property type 模板类型，默认为 PDF_VOICE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property voiceParam 语音识别参数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property executeAge 执行人年龄，可为空
     */
    data class PDFVoice(
        override val type: TemplateType = TemplateType.PDF_VOICE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val voiceParam: String,
        val executeRole: String,
        val executeName: String,
        val executeAge: String?
    ) : Template() {
        /**
         * This mapping is field-for-field the same as Voice, including the nullable executeAge
         * being passed straight through. Two templates that differ only in subclass yield equal
         * models, because `type` is not carried over.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            voiceParam = voiceParam,
            speechContent = speechContent,
            voiceContent = voiceContent,
            executeAge = executeAge
        )
    }

    /**
     * PDF 签名模板
     *
     * @property type 模板类型，默认为 PDF_SIGNATURE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property signType 签名类型
     */
    data class PDFSignature(
        override val type: TemplateType = TemplateType.PDF_SIGNATURE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val executeRole: String,
        val executeName: String,
        val signType: String
    ) : Template() {
        /**
         * This maps the same fields as Signature; voiceParam is not set even though the class name
         * mentions PDF. For example, PDFSignature and Signature built from identical arguments
         * produce equal models.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            speechContent = speechContent,
            voiceContent = voiceContent,
            signType = signType
        )
    }

    /**
     * Copy 类型模板
     *
     * @property type 模板类型，默认为 COPY
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property riskCare 风险提示内容
     */
    data class Copy(
        override val type: TemplateType = TemplateType.COPY,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val executeRole: String,
        val executeName: String,
        val riskCare: String
    ) : Template() {
        /**
         * riskCare is set only by this subclass. Every other template leaves it at the
         * TemplateModel default. No sign or voice-recognition fields are passed.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            speechContent = speechContent,
            voiceContent = voiceContent,
            riskCare = riskCare
        )
    }

    /**
     * 签名模板
     *
     * @property type 模板类型，默认为 SIGNATURE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property signType 签名类型
     */
    data class Signature(
        override val type: TemplateType = TemplateType.SIGNATURE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val executeRole: String,
        val executeName: String,
        val signType: String
    ) : Template() {
        /**
         * This has the same mapping as PDFSignature. executeRole, executeName and signType are the
         * only extra fields carried over.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            speechContent = speechContent,
            voiceContent = voiceContent,
            signType = signType
        )
    }

    /**
     * 代理人执业证模板
     *
     * @property type 模板类型，默认为 AGENT_LICENSE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     */
    data class AgentLicense(
        override val type: TemplateType = TemplateType.AGENT_LICENSE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
    ) : Template() {
        /**
         * Only the three shared fields are passed, the same as Text.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            speechContent = speechContent,
            voiceContent = voiceContent
        )
    }

    /**
     * 身份证模板
     *
     * @property type 模板类型，默认为 ID_CARD
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property executeRole 执行人角色
     * @property idCardName 证件姓名
     * @property idCardNumber 证件号码
     */
    data class IDCard(
        override val type: TemplateType = TemplateType.ID_CARD,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val executeRole: String,
        val idCardName: String,
        val idCardNumber: String,
    ) : Template() {
        /**
         * executeName is not part of IDCard, so the model gets whatever TemplateModel defaults it
         * to. Code that reads executeName from a model built here will not see a person's name.
         * Identity is carried only by idCardName and idCardNumber.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            speechContent = speechContent,
            voiceContent = voiceContent,
            idCardName = idCardName,
            idCardNumber = idCardNumber
        )
    }

    /**
     * Web 模板
     *
     * @property type 模板类型，默认为 WEB
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     */
    data class Web(
        override val type: TemplateType = TemplateType.WEB,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int
    ) : Template() {
        /**
         * Only the three shared fields are passed, the same as Text.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            speechContent = speechContent,
            voiceContent = voiceContent
        )
    }

    /**
     * 人脸识别模板
     *
     * @property type 模板类型，默认为 FACE_ID
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property executeRole 执行人角色
     * @property idCardName 证件姓名
     * @property idCardNumber 证件号码
     */
    data class FaceId(
        override val type: TemplateType = TemplateType.FACE_ID,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val executeRole: String,
        val idCardName: String,
        val idCardNumber: String,
    ) : Template() {
        /**
         * This maps the same fields as IDCard: there is no executeName, and identity rests on
         * idCardName and idCardNumber. A field added to one of the two classes has to be added to
         * the other by hand to keep their models alike.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            speechContent = speechContent,
            voiceContent = voiceContent,
            idCardName = idCardName,
            idCardNumber = idCardNumber
        )
    }

    /**
     * CA 签名模板
     *
     * @property type 模板类型，默认为 SIGNATURE_CA
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property signType 签名类型
     * @property signData 签名数据
     * @property signUrl 签名地址
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property idCardName 证件姓名
     * @property idCardNumber 证件号码
     */
    data class SignatureCA(
        override val type: TemplateType = TemplateType.SIGNATURE_CA,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val signType: String,
        val signData: String,
        val signUrl: String,
        val executeRole: String,
        val executeName: String,
        val idCardName: String,
        val idCardNumber: String
    ) : Template() {
        /**
         * This maps the widest field set of any subclass and is identical to CopyCA. Their models
         * cannot be told apart. signData and signUrl are only filled by these two classes.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            speechContent = speechContent,
            voiceContent = voiceContent,
            signType = signType,
            signData = signData,
            signUrl = signUrl,
            idCardName = idCardName,
            idCardNumber = idCardNumber
        )
    }

    /**
     * CA Copy 类型模板
     *
     * @property type 模板类型，默认为 COPY_CA
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     * @property signType 签名类型
     * @property signData 签名数据
     * @property signUrl 签名地址
     * @property executeRole 执行人角色
     * @property executeName 执行人姓名
     * @property idCardName 证件姓名
     * @property idCardNumber 证件号码
     */
    data class CopyCA(
        override val type: TemplateType = TemplateType.COPY_CA,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
        val signType: String,
        val signData: String,
        val signUrl: String,
        val executeRole: String,
        val executeName: String,
        val idCardName: String,
        val idCardNumber: String
    ) : Template() {
        /**
         * This has the same mapping as SignatureCA, so any change to one should be mirrored in the
         * other to keep both models in step.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            executeRole = executeRole,
            executeName = executeName,
            speechContent = speechContent,
            voiceContent = voiceContent,
            signType = signType,
            signData = signData,
            signUrl = signUrl,
            idCardName = idCardName,
            idCardNumber = idCardNumber
        )
    }

    /**
     * 证书模板
     *
     * @property type 模板类型，默认为 CERTIFICATE
     * @property speechContent 提示内容
     * @property voiceContent 语音合成内容
     * @property buckleScore 触发分数
     */
    data class Certificate(
        override val type: TemplateType = TemplateType.CERTIFICATE,
        override val speechContent: String,
        override val voiceContent: String,
        override val buckleScore: Int,
    ) : Template() {
        /**
         * Only the three shared fields are passed, the same as Text.
         */
        override fun toModel(): TemplateModel = TemplateModel(
            buckleScore = buckleScore,
            speechContent = speechContent,
            voiceContent = voiceContent
        )
    }
}
