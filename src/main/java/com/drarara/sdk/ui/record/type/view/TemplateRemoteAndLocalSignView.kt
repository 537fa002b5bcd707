/*
 * Renders one signature row of a record: a horizontal strip with a button group on the left and,
 * to its right, either a prompt text or the signed image. Callers bind it through setTipWrapModel
 * or setPDFWrapModel. Each bind sets the prompt from the template with initTitle, then rebuilds
 * the children with setSignature from the stored signature string, then installs click handlers.
 * The buttons do no signing themselves; they post events on the default EventBus for a subscriber
 * to handle. Every child view is created lazily once per instance and reused, so each bind first
 * undoes what an earlier bind changed.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.eventbus.PDFSignatureEvent
import com.drarara.sdk.eventbus.PDFSignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.viewmodel.im.executeRole
import org.greenrobot.eventbus.EventBus

internal class TemplateRemoteAndLocalSignView : LinearLayout {

    /**
     * Holds either the signing buttons or the in-progress label; setSignature empties it on every
     * bind and refills it.
     */
    private val buttonContainer by lazy {
        LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = (linearLayoutParams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
                leftMargin = 12.dp
                topMargin = 10.dp
                bottomMargin = 10.dp
            })
        }
    }

    /**
     * 本地签名。
     */
    private val localSignature: MaterialButton by lazy {
        MaterialButton(context).apply {
            id = R.id.mbLocalSign
            textSize = 13F
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_signature_way_local)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = (linearLayoutParams(wrapContent, 44.dp) {
                gravity = Gravity.CENTER_VERTICAL
                rightMargin = 12.dp
            })
        }
    }

    /**
     * 小程序签名。
     */
    private val miniProgramSignature: MaterialButton by lazy {
        MaterialButton(context).apply {
            id = R.id.mbMiniProgramSign
            textSize = 13F
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_signature_way_mini_program)
            setBackgroundColor(context.colorInt(R.color.drarara_dark_blue))
            layoutParams = (linearLayoutParams(wrapContent, 44.dp) {
                gravity = Gravity.CENTER_VERTICAL
            })
        }
    }

    /**
     * Placed in the button container instead of any button when the stored signature is an empty
     * string; its text resource names mini-program signing as in progress.
     */
    private val signState: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13F
            gravity = Gravity.CENTER
            setText(R.string.drarara_record_signature_mini_program_signing)
            setTextColor(context.colorInt(R.color.drarara_dark_blue))
            layoutParams = (linearLayoutParams(matchParent, matchParent))
        }
    }

    /**
     * Zero width with weight 1 lets the prompt fill all width left beside the button container.
     */
    private val signaturePrompt: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13F
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            16.dp
                .also { setPadding(it, it, it, it) }
            setBackgroundResource(R.drawable.drarara_shape_record_signature_local)
            layoutParams = (linearLayoutParams(0, wrapContent) {
                gravity = Gravity.CENTER
                weight = 1F
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 12.dp
            })
        }
    }

    /**
     * Uses the same layout params as signaturePrompt because setSignature shows one or the other
     * in the same slot, never both.
     */
    private val signatureResult: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // With wrapContent and no drawable the view would measure zero height while Coil is
            // still loading, so this keeps the row visible.
            minimumHeight = 48.dp
            layoutParams = (linearLayoutParams(0, wrapContent) {
                gravity = Gravity.CENTER
                weight = 1F
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 12.dp
            })
        }
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Only the container and the prompt are attached here; buttons, the in-progress label and
        // the result image are attached later by setSignature.
        addView(buttonContainer)
        addView(signaturePrompt)
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.drarara_shape_record_signature_box)
    }

    /**
     * Builds the prompt by formatting the template's executeRole and executeName into a string
     * resource, choosing a guardian variant when an under-18 flag equals the string "1".
     */
    private fun initTitle(model: TemplateSecondTipModel, pdfModel: PDFWrapModel?) {
        // Template types not listed below return without touching the prompt, so it keeps whatever
        // text an earlier bind set.
        when (val template = model.template) {
            is Template.Signature -> {
                val role = template.executeRole
                val name = template.executeName
                signaturePrompt.text =
                    context.getString(R.string.drarara_record_signature_local_format)
                        .format(role, name)
            }
            is Template.SignatureVoice -> {
                val role = template.executeRole
                val name = template.executeName
                signaturePrompt.text =
                    context.getString(R.string.drarara_record_signature_local_format)
                        .format(role, name)
            }
            is Template.PDFSignature -> {
                val role = template.executeRole
                val name = template.executeName
                // Only setPDFWrapModel passes a pdfModel; setTipWrapModel passes null, so the
                // null-checked chain fails the comparison there and the plain local text is used.
                if ("1" == pdfModel?.urlModel?.isUnder18YearsOld) {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_guardian).format(
                            role,
                            name
                        )
                } else {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_local_format)
                            .format(role, name)
                }
            }
            is Template.SignatureCA -> {
                val role = template.executeRole
                val name = template.executeName
                // For CA templates the under-18 flag comes from the JSON held in signData, parsed
                // into SignDataModel, not from a PDF model.
                val model = Gson().fromJson(template.signData, SignDataModel::class.java)
                if ("1" == model.isUnder18YearsOld) {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_guardian).format(
                            role,
                            name
                        )
                } else {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_local_format)
                            .format(role, name)
                }
            }
            is Template.CopyCA -> {
                val role = template.executeRole
                val name = template.executeName
                // Same rule as SignatureCA but with the copy variants of both strings.
                val model = Gson().fromJson(template.signData, SignDataModel::class.java)
                if ("1" == model.isUnder18YearsOld) {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_guardian_copy).format(
                            role,
                            name
                        )
                } else {
                    signaturePrompt.text =
                        context.getString(R.string.drarara_record_signature_local_format_copy)
                            .format(role, name)
                }
            }
            else -> return
        }
    }

    private fun addButtons(model: TipWrapModel) {
        // The local-signature button appears only for BOTH; every other record type gets the
        // mini-program button alone.
        if (model.recordType == RecordType.BOTH) {
            buttonContainer.addViewNotContains(localSignature)
        }
        if (model.recordType == RecordType.TRIPARTITE) {
            // For TRIPARTITE the button label is built from the template's executeRole plus a
            // fixed suffix instead of the string resource, and the else branch restores the
            // resource text on later binds.
            miniProgramSignature.text = "${model.tip.template.executeRole}签名"
        } else {
            miniProgramSignature.text =
                context.getString(R.string.drarara_record_signature_way_mini_program)
        }
        buttonContainer.addViewNotContains(miniProgramSignature)
    }

    private fun setSignature(model: TipWrapModel, signature: String?) {
        // A previous call with a non-empty signature removes the prompt, so it is put back before
        // deciding what to show.
        addViewNotContains(signaturePrompt)

        // Clears buttons and label and drops the old image so nothing from the last bind lingers,
        // for example a stale image while a new one loads.
        buttonContainer.removeAllViews()
        signatureResult.setImageDrawable(null)
        removeView(signatureResult)

        // null means not yet signed and shows the buttons; an empty string means signing is under
        // way and shows only the label; any other value is treated as an image source.
        if (signature == null) {
            addButtons(model)
        } else if (signature.isEmpty()) {
            buttonContainer.addViewNotContains(signState)
        } else {
            // Buttons stay available even after signing, but the prompt is replaced by the image
            // in the right-hand slot.
            addButtons(model)
            removeView(signaturePrompt)
            addViewNotContains(signatureResult)
            // The signature string is handed to Coil as request data and loaded asynchronously
            // into signatureResult.
            Coil.imageLoader(signatureResult.context).enqueue(
                ImageRequest.Builder(signatureResult.context)
                    .data(signature)
                    .target(signatureResult)
                    .build()
            )
        }
    }

    fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
        // Picks the entry for this row; the click handlers below read its checkState when clicked,
        // not when bound.
        val tipItem = item.items[itemIndex]
        initTitle(item.tip, null)
        setSignature(item, tipItem.signatureResult)
        signatureResult.setBackgroundResource(R.drawable.drarara_shape_record_signature_local)
        localSignature.onClick {
            // Clicks are ignored unless the entry is in the HANDLING state, so finished or waiting
            // entries post no event.
            if (tipItem.checkState != CheckState.HANDLING) return@onClick
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.LOCAL_SIGNATURE,
                    item,
                    itemIndex
                )
            )
        }
        miniProgramSignature.onClick {
            if (tipItem.checkState != CheckState.HANDLING) return@onClick
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.MINI_PROGRAM_SIGNATURE,
                    item,
                    itemIndex
                )
            )
        }
    }

    /**
     * Binds the PDF variant, where the stored signature lives on the PDF model and the guardian
     * rule can use its URL model.
     */
    fun setPDFWrapModel(item: PDFWrapModel) {
        initTitle(item.tipWrapModel.tip, item)
        setSignature(item.tipWrapModel, item.signature)
        signatureResult.setBackgroundResource(R.drawable.drarara_shape_record_pdf_signature_box)
        localSignature.onClick {
            // Both buttons refuse to act until scanning of the PDF is finished and instead post a
            // message event with an explanatory string.
            if (!item.isScanFinished) {
                showToast(R.string.drarara_record_pdf_not_scan_finished_to_sign)
                return@onClick
            }
            // The local button here opens PDF signing rather than posting a record action.
            EventBus.getDefault().post(
                PDFSignatureEvent(
                    PDFSignatureType.OPEN,
                    item
                )
            )
        }
        miniProgramSignature.onClick {
            if (!item.isScanFinished) {
                showToast(R.string.drarara_record_pdf_not_scan_finished_to_sign)
                return@onClick
            }
            // Posts the owning TipWrapModel with its handleIndex, not a row index, and this view
            // as the event's source view.
            EventBus.getDefault().post(
                DialogActionEvent(
                    DialogActionType.MINI_PROGRAM_SIGNATURE,
                    item.tipWrapModel,
                    item.tipWrapModel.handleIndex,
                    this
                )
            )
        }
    }

    /**
     * Shows nothing itself; it posts a MESSAGE dialog event carrying the string resource, with no
     * model and index 0, for a subscriber to display.
     */
    private fun showToast(@StringRes messageResourceId: Int) {
        EventBus.getDefault().post(
            DialogActionEvent(
                DialogActionType.MESSAGE,
                null,
                0,
                this,
                messageResourceId
            )
        )
    }
}
