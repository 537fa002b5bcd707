/*
 * Holds the Gson response models for three kinds of transaction and turns each into a
 * TransactionEntity for local storage. Each subclass uses @SerializedName to map wire keys such as
 * "appntName" or "insuranceNo" to differently named Kotlin properties. The toEntity method sets a
 * fixed TransactionType per subclass and parses makeTime into createTime as a Long. It reads
 * userId from DraraRaSDK at call time, so a user must be set before converting.
 */
package com.drarara.sdk.data.model

import com.google.gson.annotations.SerializedName
import com.drarara.sdk.DraraRaSDK
import com.drarara.sdk.data.database.entity.TransactionEntity
import com.drarara.sdk.data.type.AuditState
import com.drarara.sdk.data.type.RebutType
import com.drarara.sdk.data.type.TransactionType
import com.drarara.sdk.upload.type.UploadState

sealed class Transaction {

    /**
     * userId is read from DraraRaSDK when this is called, not taken from the response.
     */
    abstract fun toEntity(): TransactionEntity

    /**
     * The updateTime and uploadState properties stay on the model, because toEntity does not pass
     * them to the entity.
     */
    data class TodoModel(
        val id: Int = 0,

        // 投保人
        @SerializedName("appntName")
        val policyHolderName: String,

        // 状态
        @SerializedName("auditState")
        val auditState: AuditState,

        // 保单号
        @SerializedName("insuranceNo")
        val transactionNo: String,

        // 提交时间
        @SerializedName("makeTime")
        val makeTime: String,

        // 更新时间
        val updateTime: Long = 0,

        // 保险名称
        @SerializedName("riskName")
        val transactionTitle: String,

        // 保险描述
        @SerializedName("riskParam")
        val transactionMeta: String,

        val uploadState: UploadState = UploadState.NOT_RECORD,
    ) : Transaction() {
        override fun toEntity(): TransactionEntity {
            return TransactionEntity(
                id = id,
                transactionNo = transactionNo,
                transactionTitle = transactionTitle,
                transactionMeta = transactionMeta,
                transactionType = TransactionType.TODO,
                createTime = makeTime.toLong(),
                policyHolderName = policyHolderName,
                auditState = auditState,
                userId = DraraRaSDK.getUserId()
            )
        }
    }

    /**
     * This is the only subclass that has a rebutType, which is read from the "rejectType" key.
     */
    data class RebutModel(
        val id: Int = 0,

        // 投保人
        @SerializedName("appntName")
        val policyHolderName: String,

        // 状态
        @SerializedName("auditState")
        val auditState: AuditState,

        // 保单号
        @SerializedName("insuranceNo")
        val transactionNo: String,

        // 提交时间
        @SerializedName("makeTime")
        val makeTime: String,

        // 驳回类型
        @SerializedName("rejectType")
        val rebutType: RebutType,

        // 保险
        @SerializedName("riskName")
        val transactionTitle: String,

        // 保险描述
        @SerializedName("riskParam")
        val transactionMeta: String,

        ) : Transaction() {
        override fun toEntity(): TransactionEntity {
            return TransactionEntity(
                id = id,
                transactionNo = transactionNo,
                transactionTitle = transactionTitle,
                transactionMeta = transactionMeta,
                transactionType = TransactionType.REBUT,
                createTime = makeTime.toLong(),
                policyHolderName = policyHolderName,
                auditState = auditState,
                rebutType = rebutType,
                userId = DraraRaSDK.getUserId()
            )
        }
    }

    /**
     * There is no "riskParam" key here, so this model has no transactionMeta.
     */
    data class UploadedModel(
        val id: Int = 0,

        // 投保人
        @SerializedName("appntName")
        val policyHolderName: String,

        // 状态
        @SerializedName("auditState")
        val auditState: AuditState,

        // 保单号
        @SerializedName("insuranceNo")
        val transactionNo: String,

        // 提交时间
        @SerializedName("makeTime")
        val makeTime: String,

        // 保险名称
        @SerializedName("riskName")
        val transactionTitle: String,
    ) : Transaction() {
        /**
         * The entity is tagged UPLOADED. Because transactionMeta and rebutType are not passed,
         * TransactionEntity's default values fill them.
         */
        override fun toEntity(): TransactionEntity {
            return TransactionEntity(
                id = id,
                transactionNo = transactionNo,
                transactionTitle = transactionTitle,
                transactionType = TransactionType.UPLOADED,
                createTime = makeTime.toLong(),
                policyHolderName = policyHolderName,
                auditState = auditState,
                userId = DraraRaSDK.getUserId()
            )
        }
    }

}
