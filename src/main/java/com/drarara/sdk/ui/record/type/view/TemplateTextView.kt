/*
 * Shows one speech entry of a tip as a row: an audio button on the left, HTML text in a padded box
 * in the middle and a check icon on the right, placed by constraints that refer to one another by
 * view id. The init block attaches the three children once; setTipWrapModel is then called on each
 * bind to set icons, enabled state, tint, text and listeners from the given item and child index.
 * Taps are not handled here but posted to the default EventBus as RecordActionEvent values
 * carrying the item and index. addTopView can insert extra views above the text box, which
 * re-anchors that box below them.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.drawableInt
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.AudioPlayState
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.TipWrapModel

import me.saket.bettermovementmethod.BetterLinkMovementMethod

import org.greenrobot.eventbus.EventBus

class TemplateTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Built only when addTopView first needs it. Its width follows the left and right edges of
     * llContainer, so it lines up with the text box rather than the whole row.
     */
    private val topContainer by lazy {
        LinearLayout(context).apply {
            id = R.id.llTopContainer
            orientation = LinearLayout.VERTICAL
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                leftToLeft = R.id.llContainer
                topToTop = parentId
                rightToRight = R.id.llContainer
            }
        }
    }

    /**
     * Pinned to the parent's left with a 12dp margin, and its top sits 8dp below the top of the
     * text box.
     */
    private val audio by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivAudio
            background = context.drawableInt(R.drawable.drarara_ic_item_tip_audio_play)
            layoutParams = constraintLayoutParams(
                24.dp,
                24.dp
            ) {
                topToTop = R.id.llContainer
                leftToLeft = parentId
                rightToLeft = R.id.llContainer
                leftMargin = 12.dp
                topMargin = 8.dp
            }
        }
    }

    /**
     * Width is matchConstraint between ivAudio and ivCheck, so the box takes whatever width the
     * two icons leave. Creating it also creates text, because text is added inside this block.
     */
    val textContainer by lazy {
        LinearLayout(context).apply {
            id = R.id.llContainer
            orientation = LinearLayout.VERTICAL
            setPadding(12.dp, 10.dp, 12.dp, 10.dp)
            setBackgroundResource(R.drawable.drarara_shape_record_item_background)
            layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                leftToRight = R.id.ivAudio
                topToTop = parentId
                rightToLeft = R.id.ivCheck
                leftMargin = 8.dp
                rightMargin = 8.dp
            }
            addView(text)
        }
    }

    internal val text by lazy {
        MaterialTextView(context).apply {
            textSize = 13f
            setTextColor(context.colorInt(R.color.drarara_black_content))
            // This only marks links as clickable; link taps are routed by the movement method set
            // in setTipWrapModel.
            setLinksClickable(true)
            val params = linearLayoutParams(matchParent, wrapContent)
            layoutParams = params
        }
    }

    /**
     * Top and bottom are both tied to llContainer, so the icon stays vertically centred on the
     * text box as it grows.
     */
    private val check by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivCheck
            background = context.drawableInt(R.drawable.drarara_ic_item_tip_audio_uncheck)
            layoutParams = constraintLayoutParams(
                16.dp,
                16.dp
            ) {
                rightToRight = parentId
                leftToRight = R.id.llContainer
                topToTop = R.id.llContainer
                bottomToBottom = R.id.llContainer
                rightMargin = 12.dp
            }
        }
    }

    /**
     * topContainer is deliberately not added here, so rows without top views have no empty
     * container above the text.
     */
    init {
        addView(audio)
        addView(textContainer)
        addView(check)
    }

    fun addTopView(view: View) {
        // Only the first call attaches topContainer and swaps the text box's params; later calls
        // just append to the container. The new params match the originals except that the box now
        // sits 8dp below llTopContainer instead of at the parent's top.
        if (indexOfChild(topContainer) == -1) {
            addViewNotContains(topContainer)
            textContainer.layoutParams = constraintLayoutParams(
                matchConstraint,
                wrapContent
            ) {
                leftToRight = R.id.ivAudio
                topToBottom = R.id.llTopContainer
                rightToLeft = R.id.ivCheck
                leftMargin = 8.dp
                rightMargin = 8.dp
                topMargin = 8.dp
            }
        }
        topContainer.addViewNotContains(view)
    }

    fun setTipWrapModel(item: TipWrapModel, childPosition: Int) {
        val tip = item.tip
        val template = tip.template
        // Throws if childPosition is outside item.items.
        val data = item.items[childPosition]

        // Only PLAYING shows the pause icon; every other state shows play.
        val audioPlayStateIcon = when (data.audioPlayState) {
            AudioPlayState.PLAYING -> R.drawable.drarara_ic_item_tip_audio_pause
            else -> R.drawable.drarara_ic_item_tip_audio_play
        }
        audio.setBackgroundResource(audioPlayStateIcon)

        val checkIcon = if (data.checkState == CheckState.CHECKED) {
            R.drawable.drarara_ic_item_tip_audio_checked
        } else {
            R.drawable.drarara_ic_item_tip_audio_uncheck
        }
        check.setBackgroundResource(checkIcon)

        // Checking is only allowed while handling, and after the audio has played when voice is available
        val isCheckDisable = if (tip.canPlayVoice) {
            // Example: with voice, PLAYED plus HANDLING enables the check, while PLAYING plus
            // HANDLING keeps it disabled. Without voice, HANDLING alone is enough.
            data.audioPlayState != com.drarara.sdk.ui.record.data.AudioPlayState.PLAYED ||
                    data.checkState != CheckState.HANDLING
        } else {
            data.checkState != CheckState.HANDLING
        }
        // A disabled view does not run its click listener, so the CHECK event below is only posted
        // while this is true.
        check.isEnabled = !isCheckDisable

        // Entries after the first in a SignatureVoice template read signSpeech; the first entry
        // and all other template types read speechContent.
        val text = if (childPosition > 0 && template is Template.SignatureVoice) {
            template.signSpeech
        } else {
            template.speechContent
        }
        // The flagged overload exists only from API 24; older devices use the single-argument
        // form.
        this.text.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        }

        // Both branches tint the current background with SRC_IN; only the colour differs, light
        // blue for auto-chosen tips and red otherwise.
        if (tip.isAutoChoose) {
            check.backgroundTintMode = PorterDuff.Mode.SRC_IN
            check.backgroundTintList = ColorStateList.valueOf(
                context.colorInt(R.color.drarara_light_blue)
            )
        } else {
            check.backgroundTintMode = PorterDuff.Mode.SRC_IN
            check.backgroundTintList = ColorStateList.valueOf(
                context.colorInt(R.color.drarara_red)
            )
        }

        // Listeners are replaced on every bind, so they always carry the item and childPosition of
        // the latest bind.
        audio.setOnClickListener {
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.AUDIO_PLAY,
                    item,
                    childPosition
                )
            )
        }
        check.setOnClickListener {
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.CHECK,
                    item,
                    childPosition
                )
            )
        }

        // A new movement method is created on each bind so that link taps report the current item,
        // index and tapped url.
        this.text.movementMethod = BetterLinkMovementMethod.newInstance().setOnLinkClickListener { _, url ->
            EventBus.getDefault().post(
                RecordActionEvent(
                    RecordActionType.URL_CLICK,
                    tipWrapModel = item,
                    itemIndex = childPosition,
                    url = url
                )
            )

            // Returning true tells BetterLinkMovementMethod the tap was handled, so it does not
            // open the link itself.
            return@setOnLinkClickListener true
        }
    }
}
