package com.drarara.sdk.ui.list

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.RebutTransactionEvent
import com.drarara.sdk.eventbus.TodoTransactionEvent
import com.drarara.sdk.eventbus.TransactionEventType
import com.drarara.sdk.data.model.Transaction
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import org.greenrobot.eventbus.EventBus

/*
 * The rows the transaction cards share (title / value pairs constrained in one ConstraintLayout),
 * and the card actions, which reach ListFragment as transaction events.
 */

private fun title(owner: View, viewId: Int, label: String, valueId: Int) =
    MaterialTextView(owner.context).apply {
        // viewId is the title's own id; valueId is the value it belongs to, and that value is the
        // only view this title's vertical constraint points at.
        id = viewId
        textSize = 14f
        // A long label stays on one line and is cut with an ellipsis at its end rather than
        // wrapping and changing the row height.
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        text = label
        layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
            // The title has no top or bottom constraint of its own; its baseline follows the
            // value's baseline, so the value decides where the row sits.
            baselineToBaseline = valueId
            leftToLeft = parentId
        }
    }

/**
 * above is the id of the value in the row above, or 0 for the first row; the 0 check works because
 * Android resource ids are never 0.
 */
private fun value(owner: View, viewId: Int, titleId: Int, above: Int, bold: Boolean) =
    MaterialTextView(owner.context).apply {
        id = viewId
        textSize = 14f
        // Only the two insurance-number rows pass true, so only those values are bold.
        if (bold) setTypeface(typeface, Typeface.BOLD)
        setTextColor(context.colorInt(R.color.drarara_black_content))
        // With width matchConstraint and both sides constrained, the value fills the space between
        // the title's right edge and the parent's right edge.
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            rightToRight = parentId
            leftToRight = titleId
            // Example: createInsuranceNo2 passes R.id.tvInsuranceNo1, so its value sits 8dp below
            // the first value; createInsuranceNo1 passes 0 and is pinned to the parent's top.
            if (above == 0) topToTop = parentId else {
                topToBottom = above
                topMargin = 8.dp
            }
        }
    }

/**
 * The rows form one vertical chain in this order: No1, No2, Num, PolicyHolder, Time. Each value
 * passes the previous row's value id as above, so removing or reordering a row means changing the
 * above id of the row after it.
 */
internal fun createInsuranceNo1Title(owner: View) = title(owner, R.id.tvInsuranceNo1Title, "主险1：", R.id.tvInsuranceNo1)
internal fun createInsuranceNo1(owner: View) = value(owner, R.id.tvInsuranceNo1, R.id.tvInsuranceNo1Title, 0, true)
internal fun createInsuranceNo2Title(owner: View) = title(owner, R.id.tvInsuranceNo2Title, "主险2：", R.id.tvInsuranceNo2)
internal fun createInsuranceNo2(owner: View) = value(owner, R.id.tvInsuranceNo2, R.id.tvInsuranceNo2Title, R.id.tvInsuranceNo1, true)
internal fun createInsuranceNumTitle(owner: View) = title(owner, R.id.tvInsuranceNumTitle, "投保单号：", R.id.tvInsuranceNum)
internal fun createInsuranceNum(owner: View) = value(owner, R.id.tvInsuranceNum, R.id.tvInsuranceNumTitle, R.id.tvInsuranceNo2, false)
internal fun createPolicyHolderTitle(owner: View) = title(owner, R.id.tvPolicyHolderTitle, "投保人：", R.id.tvPolicyHolder)
internal fun createPolicyHolder(owner: View) = value(owner, R.id.tvPolicyHolder, R.id.tvPolicyHolderTitle, R.id.tvInsuranceNum, false)
internal fun createTimeTitle(owner: View) = title(owner, R.id.tvTimeTitle, "投保日期：", R.id.tvTime)
internal fun createTime(owner: View) = value(owner, R.id.tvTime, R.id.tvTimeTitle, R.id.tvPolicyHolder, false)

/**
 * The state label has no row partner; it sits at the parent's left, 12dp below the view with id
 * R.id.viewDivider.
 */
internal fun createState(owner: View) = MaterialTextView(owner.context).apply {
    id = R.id.tvState
    textSize = 14f
    setPadding(4.dp, 2.dp, 4.dp, 2.dp)
    setTextColor(context.colorInt(R.color.drarara_black_content))
    layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
        leftToLeft = parentId
        topToBottom = R.id.viewDivider
        topMargin = 12.dp
    }
}

// ToDoItemView's lazy initialisers; the value rows sit right of the thumbnail there.
internal fun ToDoItemView.makeInsuranceNo1Title(): () -> MaterialTextView = { createInsuranceNo1Title(this) }
internal fun ToDoItemView.makeInsuranceNo1(): () -> MaterialTextView = { createInsuranceNo1(this) }
internal fun ToDoItemView.makeInsuranceNo2Title(): () -> MaterialTextView = { createInsuranceNo2Title(this) }
internal fun ToDoItemView.makeInsuranceNo2(): () -> MaterialTextView = { createInsuranceNo2(this) }
internal fun ToDoItemView.makeInsuranceNumTitle(): () -> MaterialTextView = { createInsuranceNumTitle(this) }
internal fun ToDoItemView.makeInsuranceNum(): () -> MaterialTextView = { createInsuranceNum(this) }
internal fun ToDoItemView.makePolicyHolderTitle(): () -> MaterialTextView = { createPolicyHolderTitle(this) }
internal fun ToDoItemView.makePolicyHolder(): () -> MaterialTextView = { createPolicyHolder(this) }
internal fun ToDoItemView.makeTimeTitle(): () -> MaterialTextView = { createTimeTitle(this) }
internal fun ToDoItemView.makeTime(): () -> MaterialTextView = { createTime(this) }
internal fun ToDoItemView.makeState(): () -> MaterialTextView = { createState(this) }
internal fun ToDoItemView.makeUploadProgress() = UploadProgressIndicatorFactory(this)

internal fun ToDoItemView.makeIvImage(): () -> ImageView = {
    ImageView(context).apply {
        id = R.id.ivImage
        scaleType = ImageView.ScaleType.CENTER_CROP
        // A fixed 96x64dp box at the parent's right edge, with its top level with the policy
        // number row; CENTER_CROP fills the box and crops whatever overflows.
        layoutParams = constraintLayoutParams(96.dp, 64.dp) {
            rightToRight = parentId
            topToTop = R.id.tvInsuranceNum
        }
    }
}

internal fun ToDoItemView.makeUpload(): () -> MaterialButton = {
    MaterialButton(context, null, R.attr.materialButtonOutlinedStyle).apply {
        id = R.id.btnUpload
        textSize = 14f
        setText(R.string.drarara_video_preview_btn_upload)
        // The upload button has no constraint to the parent. It is placed 2dp to the left of
        // mbEdit with matching bottoms, so it moves wherever the edit button is placed.
        layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
            bottomToBottom = R.id.mbEdit
            rightToLeft = R.id.mbEdit
            rightMargin = 2.dp
        }
    }
}

internal fun ToDoItemView.makeEdit(): () -> MaterialButton = {
    MaterialButton(context, null, R.attr.materialButtonOutlinedStyle).apply {
        id = R.id.mbEdit
        textSize = 14f
        text = "编辑"
        // Only the edit button's size is fixed here; its constraints come from EditButtonParams.
        layoutParams = constraintLayoutParams(56.dp, 44.dp, EditButtonParams)
    }
}

/**
 * Each of the four to-do helpers posts the whole model with a different TransactionEventType;
 * subscribers tell the actions apart by that type alone.
 */
internal fun containerClick(model: Transaction.TodoModel) =
    EventBus.getDefault().post(TodoTransactionEvent(TransactionEventType.DETAIL, model))

internal fun uploadClick(model: Transaction.TodoModel) =
    EventBus.getDefault().post(TodoTransactionEvent(TransactionEventType.UPLOAD, model))

internal fun editClick(model: Transaction.TodoModel) =
    EventBus.getDefault().post(TodoTransactionEvent(TransactionEventType.EDIT, model))

internal fun deleteClick(model: Transaction.TodoModel) =
    EventBus.getDefault().post(TodoTransactionEvent(TransactionEventType.DELETE, model))

/**
 * This helper returns a (View) -> Unit lambda to install as the click listener and ignores the
 * clicked view, whereas the to-do helpers are called directly with their model.
 */
internal fun rebutClickListener(model: Transaction.RebutModel): (View) -> Unit = {
    EventBus.getDefault().post(RebutTransactionEvent(TransactionEventType.REBUT_REASON, model))
}
