/*
 * Lays out a signing row: a QR-code signing button, a button to fetch the signature result and, to
 * their right, either a prompt text or the loaded signature image. One of two bind methods fills
 * it: setPDFWrapModel for a PDF item, or setTipWrapModel for one entry of a tip list. Each bind
 * sets the prompt wording from the template in initTitle, swaps prompt and image in setSignature
 * and attaches new click handlers to both buttons. Clicks do no work here. They only post events
 * on the default EventBus, so whichever subscriber receives them does the signing.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.onClick
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import org.greenrobot.eventbus.EventBus

class TemplateQRCodeSignView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Layout anchor for the row. The other three children constrain to R.id.mbQRCodeSignature, so
     * this id must be set before the view is added. Its 10dp top and bottom margins around the
     * 44dp height decide the row's minimum height.
     */
    private val qrCodeSignature: MaterialButton by lazy {
        MaterialButton(context).apply {
            id = R.id.mbQRCodeSignature
            textSize = 13f
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_signature_way_qr_code)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
                leftMargin = 16.dp
                topMargin = 10.dp
                bottomMargin = 10.dp
            }
        }
    }

    /**
     * Sits right of the QR button and takes its top and bottom from it. Its id
     * R.id.mbSignatureResult is the left anchor for both the prompt and the image.
     */
    private val obtainSignatureResult: MaterialButton by lazy {
        MaterialButton(context).apply {
            id = R.id.mbSignatureResult
            textSize = 13f
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_signature_result)
            setBackgroundColor(context.colorInt(R.color.drarara_dark_blue))
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = R.id.mbQRCodeSignature
                bottomToBottom = R.id.mbQRCodeSignature
                leftToRight = R.id.mbQRCodeSignature
                leftMargin = 12.dp
            }
        }
    }

    /**
     * A matchConstraint width makes it stretch from the result button to the parent's right edge,
     * minus 12dp on each side. It is shown only while there is no signature.
     */
    private val signaturePrompt: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setPadding(16.dp)
            setBackgroundResource(R.drawable.drarara_shape_record_signature_local)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToRight = R.id.mbSignatureResult
                rightToRight = parentId
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 12.dp
            }
        }
    }

    /**
     * Not added in init. setSignature adds it only once a signature string exists. The 48dp
     * minimum height keeps the box visible while Coil is still loading.
     */
    private val signatureResult: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.drarara_shape_record_pdf_signature_box)
            minimumHeight = 48.dp
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                bottomToBottom = R.id.mbQRCodeSignature
                topToTop = R.id.mbQRCodeSignature
                leftToRight = R.id.mbSignatureResult
                rightToRight = parentId
                topMargin = 8.dp
                bottomMargin = 8.dp
                leftMargin = 12.dp
                rightMargin = 24.dp
            }
        }
    }

    /**
     * signatureResult is left out here, so a freshly built row shows the prompt until a bind
     * supplies a signature.
     */
    init {
        addView(qrCodeSignature)
        addView(obtainSignatureResult)
        addView(signaturePrompt)
        setBackgroundResource(R.drawable.drarara_shape_record_signature_box)
    }

    /**
     * Takes the role and name from the supported template subtypes. The under-18 flag is null for
     * the plain signature types, comes from pdfWrapModel for PDFSignature and is parsed from
     * signData JSON for the CA types. It then picks one of four format strings: guardian or local
     * wording, each with or without the copy variant. Example: a CopyCA whose signData holds the
     * flag "1" uses drarara_record_signature_guardian_copy.
     */
    private fun initTitle(templateSecondTipModel: TemplateSecondTipModel, pdfWrapModel: PDFWrapModel?) {
        val executeRole: String
        val executeName: String
        val isUnder18YearsOld: String?
        var isCopy = false
        when (val template = templateSecondTipModel.template) {
            is Template.Signature -> {
                executeRole = template.executeRole
                executeName = template.executeName
                isUnder18YearsOld = null
            }
            is Template.SignatureVoice -> {
                executeRole = template.executeRole
                executeName = template.executeName
                isUnder18YearsOld = null
            }
            is Template.PDFSignature -> {
                executeRole = template.executeRole
                executeName = template.executeName
                // Calls from setTipWrapModel pass null here, so a PDFSignature bound that way
                // always gets the non-guardian wording.
                isUnder18YearsOld = pdfWrapModel?.urlModel?.isUnder18YearsOld
            }
            is Template.SignatureCA -> {
                executeRole = template.executeRole
                executeName = template.executeName
                // signData is parsed again with a new Gson instance on every bind, and only the
                // under-18 flag is read.
                isUnder18YearsOld =
                    Gson().fromJson(template.signData, SignDataModel::class.java).isUnder18YearsOld
            }
            is Template.CopyCA -> {
                // Only CopyCA sets this, which selects the _copy format strings below.
                isCopy = true
                executeRole = template.executeRole
                executeName = template.executeName
                isUnder18YearsOld =
                    Gson().fromJson(template.signData, SignDataModel::class.java).isUnder18YearsOld
            }
            else -> {
                // An unsupported template returns before touching signaturePrompt, so any text
                // from an earlier bind stays in place.
                return
            }
        }

        // "1" marks a minor, whose prompt uses the guardian wording
        if ("1" == isUnder18YearsOld) {
            if (isCopy) {
                // Each format string receives the role first and the name second, so the string
                // resources must use that argument order.
                signaturePrompt.text = String.format(
                    context.getString(R.string.drarara_record_signature_guardian_copy),
                    executeRole,
                    executeName
                )
            } else {
                signaturePrompt.text = String.format(
                    context.getString(R.string.drarara_record_signature_guardian),
                    executeRole,
                    executeName
                )
            }
        } else {
            if (isCopy) {
                signaturePrompt.text = String.format(
                    context.getString(R.string.drarara_record_signature_local_format_copy),
                    executeRole,
                    executeName
                )
            } else {
                signaturePrompt.text = String.format(
                    context.getString(R.string.drarara_record_signature_local_format),
                    executeRole,
                    executeName
                )
            }
        }
    }

    /**
     * Sends the whole tip wrapper, its handleIndex and this view as the event source, so the
     * subscriber can tell which row asked.
     */
    private fun postDialogEvent(pdfWrapModel: PDFWrapModel, type: DialogActionType) {
        EventBus.getDefault()
            .post(
                DialogActionEvent(
                    type,
                    pdfWrapModel.tipWrapModel,
                    pdfWrapModel.tipWrapModel.handleIndex,
                    this
                )
            )
    }

    /**
     * A null signature shows the prompt and removes the image, and a non-null one does the
     * reverse, so exactly one of the two is a child after the call. The string goes to Coil as the
     * request data, and enqueue loads it asynchronously into signatureResult.
     */
    private fun setSignature(signature: String?) {
        if (signature == null) {
            removeView(signatureResult)
            addViewNotContains(signaturePrompt)
        } else {
            removeView(signaturePrompt)
            addViewNotContains(signatureResult)
            val imageLoader = Coil.imageLoader(signatureResult.context)
            val request = ImageRequest.Builder(signatureResult.context)
                .data(signature)
                .target(signatureResult)
                .build()
            imageLoader.enqueue(request)
        }
    }

    /**
     * Reuses DialogActionEvent with type MESSAGE, no tip model and index 0; only the string
     * resource carries meaning.
     */
    private fun showToast(@StringRes resId: Int) {
        EventBus.getDefault()
            .post(DialogActionEvent(DialogActionType.MESSAGE, null, 0, this, resId))
    }

    /**
     * Binds a PDF item. The click lambdas capture this item, so isScanFinished is read when the
     * button is pressed, not when the row is bound.
     */
    fun setPDFWrapModel(item: PDFWrapModel) {
        val tipWrapModel = item.tipWrapModel
        val templateSecondTipModel = tipWrapModel.tip

        initTitle(templateSecondTipModel, item)
        setSignature(item.signature)

        // Reset on every bind because setTipWrapModel gives the same image view a different
        // background, and one view can be bound either way in turn.
        signatureResult.setBackgroundResource(R.drawable.drarara_shape_record_pdf_signature_box)

        qrCodeSignature.onClick {
            // Before scanning finishes, both buttons only post a message event and open no signing
            // dialog.
            if (!item.isScanFinished) {
                showToast(R.string.drarara_record_pdf_not_scan_finished_to_sign)
            } else {
                postDialogEvent(item, DialogActionType.QR_CODE_SIGNATURE)
            }
        }

        obtainSignatureResult.onClick {
            if (!item.isScanFinished) {
                showToast(R.string.drarara_record_pdf_not_scan_finished_to_sign)
            } else {
                postDialogEvent(item, DialogActionType.SIGNATURE_RESULT)
            }
        }
    }

    /**
     * Binds the entry at itemIndex, which must be a valid index into item.items. The
     * RecordActionEvent carries the wrapper and the index rather than the entry itself.
     */
    fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
        val tipItemModel: TipItemModel = item.items[itemIndex]
        initTitle(item.tip, null)
        setSignature(tipItemModel.signatureResult)

        signatureResult.setBackgroundResource(R.drawable.drarara_shape_record_signature_local)

        qrCodeSignature.onClick {
            // Clicks do nothing unless the captured entry is in the HANDLING state at press time.
            // There is no message in other states, unlike the PDF path.
            if (tipItemModel.checkState == CheckState.HANDLING) {
                EventBus.getDefault()
                    .post(
                        RecordActionEvent(
                            RecordActionType.QR_CODE_SIGNATURE,
                            item,
                            itemIndex
                        )
                    )
            }
        }

        // Same HANDLING gate as the QR button; only the posted action type differs.
        obtainSignatureResult.onClick {
            if (tipItemModel.checkState == CheckState.HANDLING) {
                EventBus.getDefault()
                    .post(
                        RecordActionEvent(
                            RecordActionType.SIGNATURE_RESULT,
                            item,
                            itemIndex
                        )
                    )
            }
        }
    }
}
