/*
 * Shows one voice-type tip as a vertical list item: a title row, a text block, a highlighted
 * instruction line and, once recognition has moved past waiting, a result view. setTipWrapModel
 * fills these views from a TipWrapModel and registers a layout listener. That listener posts
 * HEIGHT_CHANGED events on the default EventBus. The fields item and currentTipId are shared
 * between binding and the listener, so a bind must happen before any layout callback can report.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.getDp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.ui.record.type.view.TemplateTextView
import com.drarara.sdk.ui.record.type.view.TemplateTitleView
import com.drarara.sdk.ui.record.type.view.VoiceResultView
import java.util.Locale
import org.greenrobot.eventbus.EventBus

/**
 * Description: 语音方案组件
 */
class VoiceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TemplateTitleView by lazy {
        TemplateTitleView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.getDp()
            }
        }
    }

    private val textView: TemplateTextView by lazy {
        TemplateTextView(context).apply {
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 8.getDp()
            }
        }
    }

    /**
     * The instruction line is filled only for Voice and PDFVoice templates, and it is placed
     * inside textView's text container rather than directly in this layout.
     */
    private val voiceText: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER

            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            layoutParams = linearLayoutParams(matchParent, wrapContent) {
                topMargin = 6.getDp()
            }
        }
    }


    /**
     * Shown only when the handled item has a recognition result whose state is not WAIT; its
     * constraints tie its width and top to the view with id llContainer.
     */
    private val voiceResultView: VoiceResultView by lazy {
        VoiceResultView(context).apply {

            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.llContainer
                rightToRight = R.id.llContainer
                topToBottom = R.id.llContainer
                topMargin = 8.getDp()
            }
        }
    }

    /**
     * The tip bound most recently. It is set on every bind and cleared after the first layout of a
     * new tip, which stops the listener from reporting until the next bind.
     */
    private var item: TipWrapModel? = null
    /**
     * The id of the tip the listener last reported for; it stays -1 until the first report.
     */
    private var currentTipId: Int = -1

    fun setTipWrapModel(item: TipWrapModel) {
        titleView.setSubtitle(item.tip.subTitle, item.tip.templateDesc)
        textView.setTipWrapModel(item, 0)
        this.item = item
        // Registered again on each bind, because the listener removes itself after it reports a
        // tip change.
        addOnLayoutChangeListener(listener)
        val template = item.tip.template
        when (template) {
            is Template.Voice -> {
                textView.textContainer.addViewNotContains(voiceText)
                val tip = template
                // An executeAge of "1" selects the minority wording; any other value, null
                // included, gives the standard format.
                val format =
                    if ("1" == tip.executeAge) context.getString(R.string.drarara_record_voice_format_minority) else context.getString(
                        R.string.drarara_record_voice_format
                    )
                // The format receives this role text first and voiceParam second, and the spans
                // below then search the formatted output for both.
                val role = tip.executeRole + tip.executeName
                voiceText.text = SpannableString.valueOf(
                    String.format(Locale.getDefault(), format, role, tip.voiceParam)
                ).apply {
                    // Only the first match of role gets the spans; AbsoluteSizeSpan reads the
                    // value from 16.getDp() as pixels.
                    val roleStart = toString().indexOf(role)
                    val roleEnd = toString().indexOf(role) + role.length
                    setSpan(AbsoluteSizeSpan(16.getDp()), roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.drarara_execute_role)),
                        roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(StyleSpan(Typeface.BOLD), roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // voiceParam is enlarged and coloured red but not bolded.
                    val paramStart = toString().indexOf(tip.voiceParam)
                    val paramEnd = toString().indexOf(tip.voiceParam) + tip.voiceParam.length
                    setSpan(AbsoluteSizeSpan(16.getDp()), paramStart, paramEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.drarara_red)),
                        paramStart, paramEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            is Template.PDFVoice -> {
                // Builds the same text and spans as the Voice branch, taken from the PDFVoice
                // template; other templates leave voiceText unset and unattached here.
                textView.textContainer.addViewNotContains(voiceText)
                val tip = template
                val format =
                    if ("1" == tip.executeAge) context.getString(R.string.drarara_record_voice_format_minority) else context.getString(
                        R.string.drarara_record_voice_format
                    )
                val role = tip.executeRole + tip.executeName
                voiceText.text = SpannableString.valueOf(
                    String.format(Locale.getDefault(), format, role, tip.voiceParam)
                ).apply {
                    val roleStart = toString().indexOf(role)
                    val roleEnd = toString().indexOf(role) + role.length
                    setSpan(AbsoluteSizeSpan(16.getDp()), roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.drarara_execute_role)),
                        roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(StyleSpan(Typeface.BOLD), roleStart, roleEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    val paramStart = toString().indexOf(tip.voiceParam)
                    val paramEnd = toString().indexOf(tip.voiceParam) + tip.voiceParam.length
                    setSpan(AbsoluteSizeSpan(16.getDp()), paramStart, paramEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(context, R.color.drarara_red)),
                        paramStart, paramEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            else -> {}
        }
        // The item at handleIndex decides the result view: a null recognize or the WAIT state
        // removes it, and any other state adds it and binds it at position 0.
        val itemModel = item.items.get(item.handleIndex)
        if (itemModel.recognize != null) {
            if (itemModel.recognize!!.state != RecognitionState.WAIT) {
                textView.addViewNotContains(voiceResultView)
                voiceResultView.setTipWrapModel(item, 0)
            } else {
                textView.removeView(voiceResultView)
            }
        } else {
            textView.removeView(voiceResultView)
        }

    }

    // Reports layout height changes of the current tip to the recorder
    private val listener = View.OnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
        item?.let { handleLayoutChangeListener(it, bottom, oldBottom) }
    }

    /**
     * Runs on each layout pass while registered. The first pass after binding a new tip posts
     * scroll = -bottom, unregisters the listener and clears item, so nothing more is reported
     * until the next bind.
     */
    private fun handleLayoutChangeListener(item: TipWrapModel, bottom: Int, oldBottom: Int) {

        // A rebind with the same tip id sets item again and reaches the growth check below
        // instead.
        if (currentTipId != item.tip.id) {
            removeOnLayoutChangeListener(listener)
            EventBus.getDefault().post(RecordActionEvent(RecordActionType.HEIGHT_CHANGED, item, 0, scroll = -bottom))
            currentTipId = item.tip.id
            this.item = null
            return
        }
        currentTipId = item.tip.id
        // For example, if the tip id is unchanged, oldBottom is 300 and bottom is 420, the
        // difference is positive and scroll = 420 is posted; a shrink or no change posts nothing.
        if (bottom - oldBottom > 0) EventBus.getDefault().post(RecordActionEvent(RecordActionType.HEIGHT_CHANGED, item, 0, scroll = bottom))
    }

    /**
     * Uses 2dp of padding on every side. titleView and textView are always the first two children,
     * while voiceText and voiceResultView are attached inside textView during binding.
     */
    init {
        orientation = VERTICAL
        2.getDp().also { setPadding(it, it, it, it) }
        addView(titleView)
        addView(textView)
    }
}
