/*
 * Displays a copy-type record tip: a title, its text, a risk-care note, two action buttons, and a
 * box holding either a prompt or the loaded signature image. setTipWrapModel binds a TipWrapModel,
 * chooses which box is shown and wires the buttons, which post RecordActionEvent messages on the
 * default EventBus only while the handled item is HANDLING. Binding a Copy tip also attaches a
 * layout-change listener. The first layout after a new tip id posts HEIGHT_CHANGED with the
 * negated bottom and detaches, while rebinding the same tip keeps reporting each growth of the
 * bottom edge.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import org.greenrobot.eventbus.EventBus

class CopyItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Tip from the last setTipWrapModel call with a Copy template. The layout listener reads it,
     * and handleLayoutChangeListener sets it back to null after a new tip's first layout, which
     * turns the listener into a no-op.
     */
    private var item: TipWrapModel? = null

    private val titleView by lazy {
        TemplateTitleView(context).apply {
            id = R.id.templateTitleView
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
            }
        }
    }

    private val textView by lazy {
        TemplateTextView(context).apply {
            id = R.id.templateTextView
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.templateTitleView
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
            }
        }
    }

    private val copyQRCode by lazy {
        MaterialButton(context).apply {
            id = R.id.mbQRCodeCopy
            textSize = 13F
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_copy_qr_code)
            setBackgroundColor(context.colorFromAttr(R.attr.colorPrimary))
            // Placed directly left of the copy-result button and centred on it vertically, so its
            // position follows wherever mbCopyResult lands.
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = R.id.mbCopyResult
                bottomToBottom = R.id.mbCopyResult
                rightToLeft = R.id.mbCopyResult
                rightMargin = 16.dp
            }
        }
    }

    private val obtainCopyResult by lazy {
        MaterialButton(context).apply {
            id = R.id.mbCopyResult
            textSize = 13F
            setPadding(8.dp)
            setTextColor(context.colorInt(R.color.drarara_white))
            setText(R.string.drarara_record_copy_result)
            setBackgroundColor(context.colorInt(R.color.drarara_dark_blue))
            // Centred vertically on the title row and pinned to the title's right edge with a 16dp
            // inset.
            layoutParams = constraintLayoutParams(wrapContent, 44.dp) {
                topToTop = R.id.templateTitleView
                bottomToBottom = R.id.templateTitleView
                rightToRight = R.id.templateTitleView
                rightMargin = 16.dp
            }
        }
    }

    private val copyText by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvCopyText
            textSize = 13F
            setTextColor(context.colorInt(R.color.drarara_black_content))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.templateTextView
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 16.dp
                leftMargin = 16.dp
                rightMargin = 12.dp
            }
        }
    }

    private val copyPrompt by lazy {
        MaterialTextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14F
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.parseColor("#E2E2E2"))
            setText(R.string.drarara_record_copy_result_prompt)
            setBackgroundResource(R.drawable.drarara_bg_record_copy_image_box)
            // Fixed 80dp placeholder shown while no signature result exists. It takes the same
            // slot below tvCopyText as copyResult, and setTipWrapModel keeps only one of the two
            // attached.
            layoutParams = constraintLayoutParams(matchConstraint, 80.dp) {
                topToBottom = R.id.tvCopyText
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
                leftMargin = 16.dp
                rightMargin = 16.dp
            }
        }
    }

    /**
     * Image box for the signature result, at least 80dp tall and scaled to fit. It is not added in
     * init and joins the layout only when a result is present.
     */
    private val copyResult by lazy {
        AppCompatImageView(context).apply {
            minimumHeight = 80.dp
            setPadding(2.dp)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundResource(R.drawable.drarara_bg_record_copy_image_box)
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToBottom = R.id.tvCopyText
                leftToLeft = parentId
                rightToRight = parentId
                topMargin = 8.dp
                leftMargin = 16.dp
                rightMargin = 16.dp
            }
        }
    }

    /**
     * Id of the tip last handled by the layout listener. Starting at -1 sends the first bound tip
     * with any other id down the new-tip branch.
     */
    private var currentTipId: Int = -1

    /**
     * Only the new and old bottom coordinates are used, and nothing happens while item is null.
     */
    private val listener by lazy {
        View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            item?.let { handleLayoutChangeListener(it, bottom, oldBottom) }
        }
    }

    /**
     * copyResult is left out here, so the prompt box is what shows before any binding.
     */
    init {
        setPadding(2.dp)
        addView(titleView)
        addView(textView)
        addView(copyQRCode)
        addView(obtainCopyResult)
        addView(copyText)
        addView(copyPrompt)
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        val template = item.tip.template
        // Non-Copy templates get only the title and text. The stored item, the listener and the
        // button handlers keep whatever an earlier bind set.
        if (template !is Template.Copy) {
            return
        }
        this.item = item
        addOnLayoutChangeListener(listener)
        copyText.text = template.riskCare
        // The cast requires the entry at handleIndex to be a TipItemModel; any other type throws
        // ClassCastException.
        val signatureResult =
            (item.items[item.handleIndex] as TipItemModel).signatureResult
        // No result shows the prompt; otherwise the image box replaces it in the shared slot.
        if (signatureResult == null) {
            removeView(copyResult)
            addViewNotContains(copyPrompt)
        } else {
            removeView(copyPrompt)
            addViewNotContains(copyResult)
            val request = ImageRequest.Builder(copyResult.context)
                .data(signatureResult)
                .target(copyResult)
                .build()
            // Coil loads the result asynchronously into copyResult through the context's image
            // loader.
            copyResult.context.imageLoader.enqueue(request)
        }
        copyQRCode.setOnClickListener {
            // The state is read at click time, not at bind time, so a click posts only if the
            // handled item is still HANDLING at that moment.
            val checkState = (item.items[item.handleIndex] as TipItemModel).checkState
            if (checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.QR_CODE_SIGNATURE,
                        item,
                        0
                    )
                )
            }
        }
        obtainCopyResult.setOnClickListener {
            val checkState = (item.items[item.handleIndex] as TipItemModel).checkState
            if (checkState == CheckState.HANDLING) {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.SIGNATURE_RESULT,
                        item,
                        0
                    )
                )
            }
        }
    }

    // While the same tip is shown, reports growth of the bottom edge; once the tip changes, detaches the listener.
    private fun handleLayoutChangeListener(
        item: TipWrapModel, bottom: Int, oldBottom: Int
    ) {
        // A tip id different from the recorded one marks the first layout since a new tip was
        // bound.
        if (currentTipId != item.tip.id) {
            removeOnLayoutChangeListener(listener)
            // scroll carries the negated bottom; for example, bottom 640 gives scroll -640.
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = -bottom
                )
            )
            currentTipId = item.tip.id
            // Clearing item makes any later callback do nothing until the next bind.
            this.item = null
        } else {
            currentTipId = item.tip.id
            // Example: oldBottom 400 and bottom 560 give 160, so an event is posted with scroll
            // 560, the absolute bottom rather than the difference. Shrinking or unchanged layouts
            // post nothing, and the listener stays attached.
            val result = bottom - oldBottom
            if (result > 0) {
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.HEIGHT_CHANGED,
                        item,
                        0,
                        scroll = bottom
                    )
                )
            }
        }
    }
}
