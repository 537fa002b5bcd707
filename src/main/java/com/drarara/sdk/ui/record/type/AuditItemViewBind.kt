/*
 * Binds one row of an audit list in a RecyclerView: each AuditItemModel becomes an AuditItemView
 * whose content container is refilled with one AuditNodeItemView per node. For each node it shows
 * face and recognition check icons, picks the recognition label from the template type, adds up
 * the points earned and colors the score badge by whether any were earned. Each node's rerecord
 * button posts a RERECORD event carrying that node on the default EventBus, so whoever subscribes
 * handles re-recording. onCreateViewHolder builds the empty row in code and onBindViewHolder fills
 * it.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.drarara.common.extension.dp
import com.drarara.common.extension.drawableInt
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.onClick
import com.drarara.common.extension.recyclerViewParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.TemplateType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.TipItemModel
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class AuditItemViewBind : ItemViewDelegate<AuditItemModel, AuditItemViewBind.AuditViewHolder>() {

    /**
     * Returns the checked or unchecked audit icon; the lambda runs once, right away, so it reads
     * the node's state at bind time.
     */
    private fun Context.getStateIcon(checked: () -> Boolean): Drawable? {
        return if (checked()) {
            drawableInt(R.drawable.drarara_ic_record_audit_checked)
        } else {
            drawableInt(R.drawable.drarara_ic_record_audit_uncheck)
        }
    }

    override fun onBindViewHolder(holder: AuditViewHolder, item: AuditItemModel) {
        val view = holder.item
        view.title.setText(item.title)
        // Gives the row its own position and the adapter's last index so it can lay itself out by
        // where it sits in the list.
        view.updateLineHeight(holder.layoutPosition, adapterItems.lastIndex)
        // Recycled rows still hold the node views from an earlier bind, so they are cleared before
        // new ones are added; without this, nodes would pile up.
        view.content.removeAllViews()
        val context = view.context
        item.items.forEach { nodeItemModel ->
            val bkScore = nodeItemModel.tip.template.buckleScore
            // Face points count only when face checking is on for the tip; otherwise they are 0
            // even if the face succeeded.
            val faceBkScore = if (nodeItemModel.tip.faceIsOpen) nodeItemModel.tip.faceBuckleScore else 0
            // Signature-voice tips keep the recognition result in their second item
            val position = if (nodeItemModel.tip.template is Template.SignatureVoice) 1 else 0
            // Needs at least position + 1 entries, and the entry there must be a TipItemModel, or
            // the cast fails; recognize may be null, which reads as not succeeded.
            val recognize = (nodeItemModel.items[position] as TipItemModel).recognize
            val itemView = AuditNodeItemView(context).apply {
                content.text = nodeItemModel.tip.subTitle
                faceState.setText(R.string.drarara_record_audit_recognize_face)
                faceState.isVisible = nodeItemModel.tip.faceIsOpen
                val faceIcon = content.context.getStateIcon {
                    nodeItemModel.faceRecognizeSuccess
                }
                faceState.setCompoundDrawablesRelativeWithIntrinsicBounds(faceIcon, null, null, null)
                val recognizeIcon = content.context.getStateIcon {
                    recognize?.state == RecognitionState.SUCCEED
                }
                recognizeState.setCompoundDrawablesRelativeWithIntrinsicBounds(recognizeIcon, null, null, null)
                // Voice, signature-voice, ID card and face ID tips show a labelled recognition
                // state; every other template type hides it.
                when (nodeItemModel.tip.templateType) {
                    TemplateType.VOICE, TemplateType.SIGNATURE_VOICE -> {
                        recognizeState.setText(R.string.drarara_record_audit_recognize_voice)
                        recognizeState.isVisible = true
                    }
                    TemplateType.ID_CARD -> {
                        recognizeState.setText(R.string.drarara_record_audit_recognize_id_card)
                        recognizeState.isVisible = true
                    }
                    TemplateType.FACE_ID -> {
                        recognizeState.setText(R.string.drarara_record_audit_auth_face)
                        recognizeState.isVisible = true
                    }
                    else -> {
                        recognizeState.isVisible = false
                    }
                }
                // With buckleScore 10, face on and faceBuckleScore 5, a succeeded recognition plus
                // a failed face gives 10 and the primary color; if both fail the total is 0 and
                // the badge turns orange.
                var totalScore = 0
                totalScore += if (recognize?.state == RecognitionState.SUCCEED) bkScore else 0
                totalScore += if (nodeItemModel.faceRecognizeSuccess) faceBkScore else 0
                if (totalScore > 0) {
                    score.setBackgroundColor(ContextCompat.getColor(context, R.color.drararaColorPrimary))
                } else {
                    score.setBackgroundColor(ContextCompat.getColor(context, R.color.drarara_orange))
                }
                score.text = String.format(Locale.getDefault(), context.getString(R.string.drarara_record_audit_score_format), totalScore)
                layoutParams = linearLayoutParams(matchParent, wrapContent) {
                    topMargin = 1.dp
                }
                // Posts the node model itself with 0 as the last argument; the delegate does no
                // re-recording of its own.
                rerecord.onClick {
                    EventBus.getDefault().post(RecordActionEvent(RecordActionType.RERECORD, nodeItemModel, 0))
                }
            }
            view.content.addView(itemView)
            view.content.requestLayout()
        }
    }

    /**
     * Rows fill the list width and take the height of their content.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): AuditViewHolder {
        val itemView = AuditItemView(context).apply {
            layoutParams = recyclerViewParams(matchParent, wrapContent)
        }
        return AuditViewHolder(itemView)
    }

    /**
     * Holds the typed row view so onBindViewHolder can reach its title and content without
     * casting.
     */
    class AuditViewHolder(val item: AuditItemView) : RecyclerView.ViewHolder(item)
}
