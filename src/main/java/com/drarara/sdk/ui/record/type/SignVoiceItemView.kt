/*
 * Builds one vertical list entry for a tip whose template is a signature step followed by a voice
 * step. setTipWrapModel is the only entry point: it fills the title and signature text, swaps in
 * one of three signature views by signType, and adds the voice section only once the first
 * sub-item is completed. It also caches the tip and attaches a layout listener that posts
 * HEIGHT_CHANGED events on the default EventBus. The item and currentTipId fields are shared with
 * that listener, so the first layout pass after binding a new tip id reports a negative scroll and
 * detaches it, while later passes report growth.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.data.type.SignatureType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateQRCodeSignView
import com.drarara.sdk.ui.record.type.view.TemplateRemoteAndLocalSignView
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import com.drarara.sdk.ui.record.type.view.VoiceResultView

import java.util.Locale

import org.greenrobot.eventbus.EventBus

class SignVoiceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy children are built on first access, which for the title and sign text happens in init;
     * the layout params are set once here and reused across rebinds.
     */
    private val titleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    private val signTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    /**
     * The three signature views share the same constraint params: full width between the left and
     * right edges of R.id.llContainer, and placed 8dp below it.
     */
    private val templateRemoteSignView by lazy {
        TemplateQRCodeSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    private val templateLocalSignView by lazy {
        TemplateLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    private val remoteAndLocalSignView by lazy {
        TemplateRemoteAndLocalSignView(context).apply {
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.dp
            }
        }
    }

    private val voiceTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.dp
            }
        }
    }

    /**
     * Built eagerly, not lazily; it is placed inside voiceTextView's textContainer and shows the
     * formatted voice prompt.
     */
    private val voiceText: MaterialTextView = MaterialTextView(context).apply {
        textSize = 13f
        gravity = Gravity.CENTER
        setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        layoutParams = linearLayoutParams(matchParent, wrapContent) {
            topMargin = 6.dp
        }
    }

    /**
     * Shown only when voice recognition has left the WAIT state.
     */
    private val voiceResultView: VoiceResultView = VoiceResultView(context).apply {
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            leftToLeft = R.id.llContainer
            rightToRight = R.id.llContainer
            topToBottom = R.id.llContainer
            topMargin = 8.dp
        }
    }

    /**
     * Non-null only between a SignatureVoice bind and the first layout pass for a new tip id,
     * which clears it.
     */
    private var item: TipWrapModel? = null
    /**
     * Starts at -1, so the first layout pass after the very first bind always takes the
     * tip-changed branch.
     */
    private var currentTipId: Int = -1

    /**
     * Of the nine callback arguments only the new and old bottom are used; the listener does
     * nothing while item is null.
     */
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        item?.let {
            handleLayoutChangeListener(it, bottom, oldBottom)
        }
    }

    // Reports height growth of the current tip; once the tip changes, the listener
    // is detached and the height added for this item is reverted.
    private fun handleLayoutChangeListener(
        item: TipWrapModel,
        bottom: Int,
        oldBottom: Int,
    ) {
        // setTipWrapModel never updates currentTipId, so a new id is caught here. Example:
        // currentTipId -1, tip id 7, bottom 300 gives scroll -300, detaches the listener and
        // stores 7.
        if (currentTipId != item.tip.id) {
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.HEIGHT_CHANGED,
                    item,
                    0,
                    scroll = -bottom
                )
            )
            currentTipId = item.tip.id
            this.item = null
            return
        }
        currentTipId = item.tip.id
        // The absolute bottom is posted, not the delta. Example: oldBottom 300, bottom 420 posts
        // scroll 420, while an equal or smaller bottom posts nothing.
        if (bottom - oldBottom > 0) {
            EventBus.getDefault()
                .post(
                    RecordActionEvent(
                        RecordActionType.HEIGHT_CHANGED,
                        item,
                        0,
                        scroll = bottom
                    )
                )
        }
    }

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        signTextView.setTipWrapModel(item, 0)
        // For any other template type only the title and sign text are refreshed; the listener is
        // not attached and the voice section is left as it was.
        val template: Template.SignatureVoice = item.tip.template as? Template.SignatureVoice
            ?: return

        // Each branch first removes the other two signature views, so rebinding with a different
        // signType swaps them. An unmatched code changes nothing, and whatever view was already
        // there stays.
        when (template.signType) {
            SignatureType.BOARD.code -> {
                signTextView.removeView(templateRemoteSignView)
                signTextView.removeView(remoteAndLocalSignView)
                signTextView.addViewNotContains(templateLocalSignView)
                templateLocalSignView.setTipWrapModel(item, 0)
            }

            SignatureType.MINI_PROGRAM.code -> {
                signTextView.removeView(templateLocalSignView)
                signTextView.removeView(templateRemoteSignView)
                signTextView.addViewNotContains(remoteAndLocalSignView)
                remoteAndLocalSignView.setTipWrapModel(item, 0)
            }

            SignatureType.QR_CODE.code -> {
                signTextView.removeView(templateLocalSignView)
                signTextView.removeView(remoteAndLocalSignView)
                signTextView.addViewNotContains(templateRemoteSignView)
                templateRemoteSignView.setTipWrapModel(item, 0)
            }
        }

        // The tip is cached before the listener is attached, so the listener's first callback
        // already sees it.
        this@SignVoiceItemView.item = item
        addOnLayoutChangeListener(listener)

        // Requires items[0] to be a TipItemModel; the completed branch also reads items[1], so it
        // needs at least two items.
        if ((item.items[0] as TipItemModel).isItemCompleted) {
            addViewNotContains(voiceTextView)
            voiceTextView.textContainer.addViewNotContains(voiceText)
            voiceTextView.setTipWrapModel(item, 1)
            // The format string takes executeRole and then voiceParam as arguments.
            voiceText.text = String.format(
                Locale.getDefault(),
                context.getString(R.string.drarara_record_voice_format),
                template.executeRole, template.voiceParam
            ).let {
                // Both spans cover the first occurrence of voiceParam in the formatted text, which
                // must contain it. Example: "Agent reads 1234" with "1234" covers indices 12 to
                // 16.
                val spannable = SpannableString.valueOf(it)
                // AbsoluteSizeSpan takes pixels here, so 16.dp is converted before it is passed.
                spannable.setSpan(
                    AbsoluteSizeSpan(16.dp),
                    spannable.toString().indexOf(template.voiceParam),
                    spannable.toString().indexOf(template.voiceParam) +
                            template.voiceParam.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The same range is also colored red, so the parameter stands out both in size and
                // in color.
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.drarara_red
                        )
                    ),
                    spannable.toString().indexOf(template.voiceParam),
                    spannable.toString().indexOf(template.voiceParam) +
                            template.voiceParam.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable
            }
            // The second sub-item's recognition state decides whether the result view is visible;
            // a recognize value of any other type leaves the result view as it was.
            val voiceRecognize = (item.items[1] as TipItemModel).recognize
            if (voiceRecognize is Recognize.VoiceRecognize) {
                if (voiceRecognize.state == RecognitionState.WAIT) {
                    voiceTextView.removeView(voiceResultView)
                } else {
                    voiceTextView.addViewNotContains(voiceResultView)
                    voiceResultView.setTipWrapModel(item, 1)
                }
            }
        } else {
            // When the signature step is not done, the whole voice section is dropped from this
            // layout.
            voiceTextView.textContainer.removeView(voiceResultView)
            removeView(voiceTextView)
        }
    }

    /**
     * The title and sign text are added first, so the voice section added later always comes after
     * them in the vertical order.
     */
    init {
        orientation = VERTICAL
        val padding = 2.dp
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(signTextView)
    }
}
