/*
 * Renders one to-do transaction as a card with its title, transaction number, policy holder,
 * formatted creation time, a video thumbnail and a coloured upload-state badge, plus upload, edit
 * and delete buttons. Every child view is built lazily and added to a single ConstraintLayout,
 * which the init block attaches to the card. setTransaction copies fields from a
 * TransactionUploadModel, binds click handlers to that model and applies its upload state.
 * updateUploadState sets the badge text and colours and then calls updateUploadButton, so the
 * badge and buttons change together. updateUploadProgress moves the view into the uploading state
 * and sets the bar.
 */
package com.drarara.sdk.ui.list

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import coil.load
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.onClick
import com.drarara.common.extension.parentId
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.TransactionUploadModel
import com.drarara.sdk.upload.type.UploadState
import com.drarara.sdk.util.DateTimeFormat
import com.drarara.sdk.util.getTimeFormat
import java.io.File
import java.util.Date
import kotlin.math.roundToInt

class ToDoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * First access builds every child through its own lazy delegate and adds it here, and later
     * children draw above earlier ones. The children constrain to each other by id (tvTime,
     * viewDivider, mbDelete, progressBar), so they must all live in this one layout.
     */
    private val container by lazy {
        ConstraintLayout(context).apply {
            layoutParams = frameLayoutParams(matchParent, wrapContent) {
                setPadding(12.dp, 12.dp, 12.dp, 12.dp)
            }
            addView(insuranceNo1Title)
            addView(insuranceNo1)
            addView(insuranceNo2Title)
            addView(insuranceNo2)
            addView(ivImage)
            addView(insuranceNumTitle)
            addView(insuranceNum)
            addView(policyHolderTitle)
            addView(policyHolder)
            addView(timeTitle)
            addView(time)
            addView(dividerView)
            addView(state)
            addView(upload)
            addView(edit)
            addView(delete)
            addView(uploadProgress)
        }
    }

    internal val insuranceNo1Title by lazy(makeInsuranceNo1Title())
    internal val insuranceNo1 by lazy(makeInsuranceNo1())
    internal val insuranceNo2Title by lazy(makeInsuranceNo2Title())
    internal val insuranceNo2 by lazy(makeInsuranceNo2())
    internal val ivImage by lazy(makeIvImage())
    internal val insuranceNumTitle by lazy(makeInsuranceNumTitle())
    internal val insuranceNum by lazy(makeInsuranceNum())
    internal val policyHolderTitle by lazy(makePolicyHolderTitle())
    internal val policyHolder by lazy(makePolicyHolder())
    internal val timeTitle by lazy(makeTimeTitle())
    internal val time by lazy(makeTime())
    /**
     * A separator one pixel high, not one dp, stretched across the padded width 16dp below the
     * time row.
     */
    internal val dividerView by lazy {
        View(context).apply {
            id = R.id.viewDivider
            setBackgroundColor(Color.parseColor("#E2E2E2"))
            layoutParams = constraintLayoutParams(matchConstraint, 1) {
                leftToLeft = parentId
                rightToRight = parentId
                topToBottom = R.id.tvTime
                topMargin = 16.dp
            }
        }
    }
    internal val state by lazy(makeState())
    internal val upload by lazy(makeUpload())
    internal val edit by lazy(makeEdit())
    /**
     * A 56x44dp text button on the right edge, held between the divider and the progress bar. Its
     * id mbDelete is the anchor EditButtonParams constrains against.
     */
    internal val delete by lazy {
        MaterialButton(context, null, R.attr.materialButtonTextStyle).apply {
            id = R.id.mbDelete
            textSize = 14f
            setText(R.string.drarara_home_item_transaction_delete)
            layoutParams = constraintLayoutParams(56.dp, 44.dp) {
                bottomToTop = R.id.progressBar
                topToBottom = R.id.viewDivider
                rightToRight = parentId
                topMargin = 4.dp
            }
        }
    }
    internal val uploadProgress by lazy(makeUploadProgress())

    /**
     * Maps each state to button availability. The bar shows only while UPLOADING, upload is
     * visible only for NOT_UPLOAD and FAILED, edit is enabled only for NOT_RECORD, and delete is
     * disabled only during WAITING and UPLOADING.
     */
    private fun updateUploadButton(uploadState: UploadState) {
        uploadProgress.isGone = uploadState != UploadState.UPLOADING
        when (uploadState) {
            UploadState.NOT_RECORD -> {
                upload.isGone = true
                edit.isEnabled = true
                delete.isEnabled = true
            }
            UploadState.NOT_UPLOAD, UploadState.FAILED -> {
                upload.isVisible = true
                edit.isEnabled = false
                delete.isEnabled = true
            }
            UploadState.WAITING, UploadState.UPLOADING -> {
                upload.isGone = true
                edit.isEnabled = false
                delete.isEnabled = false
            }
            UploadState.UPLOADED -> {
                upload.isGone = true
                edit.isEnabled = false
                delete.isEnabled = true
            }
            else -> {}
        }
    }

    fun setTransaction(transactionUploadModel: TransactionUploadModel) {

        val todoModel = transactionUploadModel.todoModel
        //入口title不显示
        insuranceNo1Title.isGone = true
        updateTransactionTitle(todoModel.transactionTitle)
        //入口no不显示
        insuranceNo2Title.isGone = true
        insuranceNo2.isGone = true
        updateTransactionNo(todoModel.transactionNo)
        updatePolicyHolderName(todoModel.policyHolderName)
        updateMakeTime(todoModel.makeTime)
        uploadProgress.isGone = true
        updateVideoThumbnail(transactionUploadModel.file?.videoThumbnail)
        updateUploadState(todoModel.uploadState)
        container.onClick { containerClick(todoModel) }
        upload.onClick { uploadClick(todoModel) }
        edit.onClick { editClick(todoModel) }
        delete.onClick { deleteClick(todoModel) }
        //根据状态处理进度条
        val file = transactionUploadModel.file
        // Progress is only applied when a file is attached, and updateUploadProgress ignores it
        // unless the state is UPLOADING.
        if (file != null) {
            val uploadedSize = file.uploadedProgress
            updateUploadProgress(
                todoModel.uploadState == UploadState.UPLOADING,
                uploadedSize
            )
        }
    }

    fun updateMakeTime(makeTime: String) {
        // makeTime must be epoch milliseconds as a decimal string. toLong throws
        // NumberFormatException on an empty or non-numeric value.
        time.text = Date(makeTime.toLong()).getTimeFormat(DateTimeFormat.FORMAT_YMDHM)
    }

    fun updatePolicyHolderName(policyHolderName: String) {
        policyHolder.text = policyHolderName
    }


    fun updateTransactionNo(transactionNo: String) {
        insuranceNum.text = transactionNo
    }


    fun updateTransactionTitle(transactionTitle: String) {
        insuranceNo1.text = transactionTitle
    }

    fun updateUploadProgress(uploading: Boolean, progress: Float) {
        // When uploading is false nothing changes. Otherwise the full UPLOADING state is reapplied
        // on each call, and then the fraction is scaled: 0.437 becomes 43.7 and rounds to 44.
        if (uploading) {
            //上传中
            updateUploadState(UploadState.UPLOADING)
            //更新进度条
            uploadProgress.progress = (progress * 100).roundToInt()
        }
    }

    fun updateUploadState(uploadState: UploadState) {
        // description is a string resource id resolved through the badge's own context.
        state.text = state.context.getString(uploadState.description)
        state.setTextColor(
            state.context.colorInt(
                when (uploadState) {
                    UploadState.NOT_RECORD, UploadState.NOT_UPLOAD,
                    UploadState.WAITING, UploadState.UPLOADED -> {
                        R.color.drarara_item_state_text_color_green
                    }
                    UploadState.UPLOADING -> {
                        R.color.drarara_item_state_text_color_blue
                    }
                    UploadState.FAILED -> {
                        R.color.drarara_item_state_text_color_red
                    }
                }
            )
        )

        state.setBackgroundColor(
            state.context.colorInt(
                when (uploadState) {
                    UploadState.NOT_RECORD, UploadState.NOT_UPLOAD,
                    UploadState.WAITING, UploadState.UPLOADED -> {
                        R.color.drarara_item_state_bg_color_green
                    }
                    UploadState.UPLOADING -> {
                        R.color.drarara_item_state_bg_color_blue
                    }
                    UploadState.FAILED -> {
                        R.color.drarara_item_state_bg_color_red
                    }
                }
            )
        )
        updateUploadButton(uploadState)
    }

    fun updateVideoThumbnail(thumbnailPath: String?) {
        // A null or empty path, or one whose file does not exist, falls back to the bundled
        // default picture.
        if(thumbnailPath.isNullOrEmpty() || !File(thumbnailPath).exists()){
            ivImage.load(R.drawable.drarara_item_todo_transaction_default_picture)
        }else{
            val file = File(thumbnailPath)
            val uri = Uri.fromFile(file)
            // Loading through Coil as well replaces any pending request on this view.
            ivImage.load(uri)
        }
    }

    /**
     * Declared after every lazy property, so their delegates exist when addView(container) forces
     * the child views. Placed above them, those delegates would still be null.
     */
    init {
        // Sized as a RecyclerView item. The 4dp top and bottom margins give 8dp between adjacent
        // cards, with 8dp on each side.
        layoutParams = recyclerViewParams(matchParent, wrapContent) {
            leftMargin = 8.dp
            topMargin = 4.dp
            rightMargin = 8.dp
            bottomMargin = 4.dp
        }
        cardElevation = 0f
        radius = 4.dpFloat
        setCardBackgroundColor(context.colorInt(R.color.drarara_white))
        addView(container)
    }


}
