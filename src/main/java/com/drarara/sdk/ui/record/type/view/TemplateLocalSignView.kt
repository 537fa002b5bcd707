/*
 * Shows a horizontal row with a role-and-name caption beside a tappable box, and the box holds
 * either a signing prompt or the loaded signature image. Callers bind it through setPDFWrapModel
 * or setTipWrapModel. Each of these fills the caption through initTitle, swaps the box content
 * through setSignature and replaces the box's click handler. Taps are not acted on here but posted
 * to the default EventBus. The child views are built lazily once and reused when the row is bound
 * again.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.textview.MaterialTextView
import com.google.gson.Gson
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getMatchParent
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.model.TemplateSecondTipModel
import com.drarara.sdk.eventbus.DialogActionEvent
import com.drarara.sdk.eventbus.DialogActionType
import com.drarara.sdk.eventbus.PDFSignatureEvent
import com.drarara.sdk.eventbus.PDFSignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.PDFWrapModel
import com.drarara.sdk.ui.record.data.SignDataModel
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import org.greenrobot.eventbus.EventBus

class TemplateLocalSignView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Caption text comes only from initTitle, and keeps the text of the last successful bind if a
     * later bind hits an unhandled template.
     */
    private val title: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            setTextColor(context.colorInt(R.color.drarara_black_content))
            val padding = 16.getDp()
            setPadding(padding, padding, padding, padding)
            layoutParams = linearLayoutParams(
                getWrapContent(), getWrapContent()
            ) {
                val margin = 8.getDp()
                setMargins(margin, margin, margin, margin)
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }
    /**
     * Zero width with weight 1 makes the box take all horizontal space the caption leaves, minus
     * the 16dp right margin.
     */
    private val signatureBox: LinearLayout by lazy {
        LinearLayout(context).apply {
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.drarara_shape_record_signature_local)
            layoutParams = linearLayoutParams(
                0, getWrapContent()
            ) {
                topMargin = 8.getDp()
                bottomMargin = 8.getDp()
                rightMargin = 16.getDp()
                weight = 1f
            }
        }
    }
    /**
     * Shown only together with signatureTitle, when no signature URL is bound.
     */
    private val signatureIcon: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.drarara_ic_record_title_signature)
            imageTintList = context.colorStateListCompat(R.color.drarara_light_blue)
            layoutParams = linearLayoutParams(
                width = 16.getDp(), height = 16.getDp()
            )
        }
    }
    private val signatureTitle: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            setText(R.string.drarara_record_signature_local)
            setPadding(
                10.getDp(), 16.getDp(), 16.getDp(), 16.getDp()
            )
            layoutParams = linearLayoutParams(
                getWrapContent(), getWrapContent()
            )
        }
    }
    /**
     * The 48dp minimum height keeps the box from collapsing while the image is still loading.
     */
    private val signatureResult: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            minimumHeight = 48.getDp()
            layoutParams = linearLayoutParams(
                width = getMatchParent(), height = getWrapContent()
            )
        }
    }

    /**
     * Only the caption and the box are attached here, so the box stays empty until a bind calls
     * setSignature.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(title)
        addView(signatureBox)
        setBackgroundResource(R.drawable.drarara_shape_record_signature_box)
    }

    /**
     * The caption format is chosen by two flags: copy, which only CopyCA sets, and the under-18
     * marker. Both CA types read that marker from their JSON signData. PDFSignature reads it from
     * currentItem, which is null when setTipWrapModel calls this, so such a caption falls back to
     * the adult format. Signature and SignatureVoice never set the marker.
     */
    private fun initTitle(tip: TemplateSecondTipModel, currentItem: PDFWrapModel? = null) {
        var role = ""
        var name = ""
        var copy = false
        var is18: String? = null
        when (tip.template) {
            is Template.SignatureCA -> {
                role = tip.template.executeRole
                name = tip.template.executeName
                is18 = Gson().fromJson(tip.template.signData, SignDataModel::class.java)
                    .isUnder18YearsOld
            }

            is Template.CopyCA -> {
                role = tip.template.executeRole
                name = tip.template.executeName
                is18 = Gson().fromJson(tip.template.signData, SignDataModel::class.java)
                    .isUnder18YearsOld
                copy = true
            }

            is Template.Signature -> {
                role = tip.template.executeRole
                name = tip.template.executeName
            }

            is Template.SignatureVoice -> {
                role = tip.template.executeRole
                name = tip.template.executeName
            }

            is Template.PDFSignature -> {
                role = tip.template.executeRole
                name = tip.template.executeName
                is18 = currentItem?.urlModel?.isUnder18YearsOld
            }

            else -> {
                // Any other template leaves the caption text untouched.
                return
            }
        }
        // "1" marks a signer under 18, who signs through a guardian
        if ("1" == is18) {
            // For example, CopyCA with marker "1" uses the guardian copy string, and PDFSignature
            // with a null marker uses the plain local format. Role fills the first format argument
            // and name the second.
            if (copy) {
                title.text = String.format(
                    context.getString(R.string.drarara_record_signature_guardian_copy),
                    role,
                    name
                )
            } else {
                title.text = String.format(
                    context.getString(R.string.drarara_record_signature_guardian),
                    role,
                    name
                )
            }
        } else {
            if (copy) {
                title.text = String.format(
                    context.getString(R.string.drarara_record_signature_local_format_copy),
                    role,
                    name
                )
            } else {
                title.text = String.format(
                    context.getString(R.string.drarara_record_signature_local_format),
                    role,
                    name
                )
            }
        }
    }

    /**
     * Clearing the box first means a reused row never shows the prompt and an old image at once.
     * Re-adding is then always a fresh add.
     */
    private fun setSignature(url: String?) {
        if (url == null) {
            signatureBox.removeAllViews()
            signatureBox.addViewNotContains(signatureIcon)
            signatureBox.addViewNotContains(signatureTitle)
        } else {
            signatureBox.removeAllViews()
            signatureBox.addViewNotContains(signatureResult)
            signatureResult.apply {
                // Coil loads asynchronously into signatureResult, so the image appears after this
                // method returns.
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context).let {
                        it.data(url).target(this)
                        it.build()
                    }
                )
            }
        }
    }

    /**
     * The caption takes the under-18 marker from this item's URL model, and the box shows the
     * item's signature.
     */
    fun setPDFWrapModel(item: PDFWrapModel) {
        initTitle(item.tipWrapModel.tip, item)
        setSignature(item.signature)
        // onClick replaces any earlier handler, so only the latest bound item is posted.
        // isScanFinished is read at tap time, not at bind time.
        signatureBox.onClick {
            if (item.isScanFinished) {
                EventBus.getDefault().post(
                    PDFSignatureEvent(
                        actionType = PDFSignatureType.OPEN, pdfWrapModel = item
                    )
                )
            } else {
                // Before scanning finishes, a tap only posts a message dialog event with this view
                // as the source.
                EventBus.getDefault().post(
                    DialogActionEvent(
                        DialogActionType.MESSAGE,
                        null,
                        0,
                        this@TemplateLocalSignView,
                        R.string.drarara_record_pdf_not_scan_finished_to_sign
                    )
                )
            }
        }
    }

    /**
     * itemIndex must be a valid index into item.items that holds a TipItemModel, otherwise the
     * cast or lookup throws during binding.
     */
    fun setTipWrapModel(item: TipWrapModel, itemIndex: Int) {
        initTitle(item.tip)
        setSignature((item.items[itemIndex] as TipItemModel).signatureResult)
        val tipItemModel = (item.items[itemIndex] as TipItemModel)
        signatureBox.onClick {
            // Taps on items in any other check state are ignored. The event carries the whole wrap
            // model plus the index, so the receiver can find the item again.
            if (tipItemModel.checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        actionType = RecordActionType.LOCAL_SIGNATURE,
                        itemIndex = itemIndex,
                        tipWrapModel = item
                    )
                )
            }
        }
    }
}
