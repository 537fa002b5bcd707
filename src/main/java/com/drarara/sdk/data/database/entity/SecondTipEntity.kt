/*
 * Room entity for the second_tip table, where each row belongs to one tip row through tip_id. The
 * foreign key cascades, so deleting a tip removes its second tips and changing a tip's id rewrites
 * their tip_id. Columns other than tip_id take their names from the property names.
 */
package com.drarara.sdk.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.PrimaryKey
import com.drarara.sdk.data.type.TemplateType

@Entity(
    foreignKeys = [
        ForeignKey(
            entity = TipEntity::class,
            parentColumns = ["id"],
            childColumns = ["tip_id"],
            onUpdate = CASCADE,
            onDelete = CASCADE
        )
    ],
    tableName = "second_tip"
)
/**
 * With id left at 0, an insert lets SQLite assign the key. The index on tip_id lets foreign-key
 * checks and the TipAndSecondTip relation lookup avoid scanning the whole table.
 */
data class SecondTipEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo(name = "tip_id", index = true)
    val tipId: Int,
    /**
     * 序列号
     */
    val sequenceNumber: Int,

    /**
     * 副标题
     */
    val subTitle: String,

    /**
     * 组信息
     */
    val groupInfo: String,

    /**
     * 是否允许播放语音提示
     */
    val canPlayVoice: Boolean,

    val isAutoChoose: Boolean,

    /**
     * 重拍理由
     */
    val amendmentCausePreset: String,

    /**
     * 审核不通过理由
     */
    val auditCausePreset: String,

    /**
     * 模板描述
     */
    val templateDesc: String,

    /**
     * 模板类型
     */
    val templateType: TemplateType,

    /**
     * 活体验证是否打开
     */
    val faceIsOpen: Boolean,

    /**
     * 活体验证弹窗点数
     */
    val faceBuckleScore: Int,

    /**
     * 本地活体人脸个数
     */
    val faceLocalFaceNumber: Int,

    /**
     * 远程关键点人脸张数
     */
    val faceRtcDistalFaceNumber: Int,

    /**
     * 远程关键点本地人脸张数
     */
    val faceRtcLocalFaceNumber: Int,

    /**
     * 若为本地模版，则为模板名称<br/>
     * 若为通用模版推荐，则为模板推荐id
     */
    val template: String
)
