/*
 * Shows one horizontal row with the voice recognition status of the item at handleIndex of a
 * TipWrapModel. setTipWrapModel picks the icon, text and colour for each RecognitionState. It also
 * adds or removes the retry and switch buttons. It then wires their clicks to post
 * RecordActionEvent on the default EventBus, but only while the button is in the row and the item
 * is HANDLING. The child views are built lazily once and reused on every call, so buttons added by
 * one call stay until a later call removes them.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.load
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.addViewNotContains
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.dp
import com.drarara.common.extension.dpFloat
import com.drarara.common.extension.wrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.onClick
import com.drarara.sdk.R
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.TipWrapModel
import org.greenrobot.eventbus.EventBus
import java.util.Locale

internal class VoiceResultView : LinearLayout {

  /**
   * First child. It shows a fixed string and setTipWrapModel never changes it.
   */
  private val resultTitle: MaterialTextView by lazy {
    MaterialTextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.dpFloat)
      setTextColor(context.colorInt(R.color.drarara_black_content))
      setText(R.string.drarara_record_voice_result_title)
      layoutParams =
        linearLayoutParams(wrapContent, wrapContent) {
          leftMargin = 12.dp
          topMargin = 10.dp
          bottomMargin = 10.dp
        }
    }
  }

  private val resultIcon by lazy {
    AppCompatImageView(context).apply {
      layoutParams =
        linearLayoutParams(20.dp, 20.dp) {
          leftMargin = 8.dp
          topMargin = 8.dp
          bottomMargin = 8.dp
          rightMargin = 8.dp
        }
    }
  }

  /**
   * Weight 1f lets the text take the width left over, which pushes any appended button to the
   * right end of the row.
   */
  private val resultText by lazy {
    MaterialTextView(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.dpFloat)
      layoutParams =
        linearLayoutParams(wrapContent, wrapContent) {
          topMargin = 10.dp
          bottomMargin = 10.dp
          weight = 1f
        }
    }
  }

  /**
   * Added only in the FAILED state. Because the indexOfChild check at the end of setTipWrapModel
   * reads this property, the button gets built on the first call even if it is never added.
   */
  private val retryButton by lazy {
    MaterialButton(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.dpFloat)
      setTextColor(context.colorFromAttr(R.attr.colorPrimary))
      setText(R.string.drarara_record_voice_result_retry)
      setPadding(10.dp, 6.dp, 10.dp, 6.dp)
      cornerRadius = 2.dp
      strokeWidth = 1
      strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
      backgroundTintList = context.colorStateListCompat(R.color.drarara_light_grey_background)
      layoutParams =
        linearLayoutParams(wrapContent, 40.dp) {
          leftMargin = 12.dp
          topMargin = 2.dp
          bottomMargin = 2.dp
          rightMargin = 8.dp
        }
    }
  }

  /**
   * Added only in the RECOGNIZING state, and only when recordType is BOTH.
   */
  private val switchButton by lazy {
    MaterialButton(context).apply {
      setTextSize(TypedValue.COMPLEX_UNIT_PX, 13.dpFloat)
      setTextColor(context.colorFromAttr(R.attr.colorPrimary))
      setText(R.string.drarara_record_voice_switch_mic)
      setPadding(10.dp, 6.dp, 10.dp, 6.dp)
      cornerRadius = 2.dp
      strokeWidth = 1
      strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
      backgroundTintList = context.colorStateListCompat(R.color.drarara_light_grey_background)
      layoutParams =
        linearLayoutParams(wrapContent, 40.dp) {
          leftMargin = 12.dp
          topMargin = 2.dp
          bottomMargin = 2.dp
          rightMargin = 8.dp
        }
    }
  }

  constructor(
    context: Context,
  ) : this(context, null)

  constructor(
    context: Context,
    attrs: AttributeSet?,
  ) : this(context, attrs, 0)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
  ) : super(context, attrs, defStyleAttr) {
    id = R.id.llResultContainer
    orientation = HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    setBackgroundResource(R.drawable.drarara_shape_record_item_background)
    // Order is title, icon, text. Buttons added later are appended after the text.
    addView(resultTitle)
    addView(resultIcon)
    addView(resultText)
  }

  /**
   * The item is chosen by handleIndex. itemIndex is only forwarded in the posted events.
   */
  fun setTipWrapModel(
    tipWrap: TipWrapModel,
    itemIndex: Int,
  ) {
    // The same item drives the checkState tests below.
    val tipItem = tipWrap.items[tipWrap.handleIndex]
    // Non-voice recognitions return here, leaving views and click listeners as the previous call
    // set them.
    val recognize = tipItem.recognize as? Recognize.VoiceRecognize ?: return
    when (recognize.state) {
      RecognitionState.WAIT -> {
        resultIcon.setImageResource(R.drawable.drarara_ic_record_voice_recognition_recognizing)
        resultIcon.backgroundTintList =
          context.colorStateListCompat(android.R.color.transparent)
        resultText.setText(R.string.drarara_record_recognition_wait)
        resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
        removeView(retryButton)
        // The switch button is only ever added when recordType is BOTH, so other types have
        // nothing to remove.
        if (tipWrap.recordType == RecordType.BOTH) {
          removeView(switchButton)
        }
      }

      RecognitionState.RECOGNIZING -> {
        // A new loader is built on every RECOGNIZING call. It registers ImageDecoderDecoder on API
        // 28 (P) and above and GifDecoder below, so an animated resource can play; WAIT sets the
        // same resource without animation.
        val imageLoader =
          ImageLoader
            .Builder(context)
            .componentRegistry {
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder())
              } else {
                add(GifDecoder())
              }
            }.build()
        imageLoader.enqueue(
          ImageRequest
            .Builder(resultIcon.context)
            .data(
              R.drawable.drarara_ic_record_voice_recognition_recognizing,
            ).target(resultIcon)
            .build(),
        )

        resultIcon.backgroundTintList =
          context.colorStateListCompat(android.R.color.transparent)
        // Only LOCAL gets the local text. Any other source, REMOTE_1 included, shows the remote
        // text.
        if (recognize.recognitionSource == RecognitionSource.LOCAL) {
          resultText.setText(R.string.drarara_record_recognition_recognizing_local)
        } else {
          resultText.setText(R.string.drarara_record_recognition_recognizing_remote)
        }
        resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
        removeView(retryButton)
        if (tipWrap.recordType == RecordType.BOTH) {
          // Shown only while recognizing, so the user can change source mid-recognition.
          addViewNotContains(switchButton)
        }
      }

      RecognitionState.SUCCEED -> {
        // Uses Coil's default loader, without the animated decoders registered above.
        resultIcon.load(R.drawable.drarara_ic_record_voice_recognition_succeed)
        resultIcon.backgroundTintList =
          context.colorStateListCompat(android.R.color.transparent)
        // A null result becomes an empty string, so the format argument is never null.
        val recognizeText = recognize.voiceResult ?: ""
        val text =
          String.format(
            Locale.getDefault(),
            context.getString(R.string.drarara_record_recognition_succeed_format),
            recognizeText,
          )
        resultText.text = text
        resultText.setTextColor(context.colorInt(R.color.drarara_green))
        removeView(retryButton)
        if (tipWrap.recordType == RecordType.BOTH) {
          removeView(switchButton)
        }
      }

      RecognitionState.FAILED -> {
        resultIcon.load(R.drawable.drarara_layer_record_voice_recognition_failed)
        // FAILED is the only state that tints with colorPrimary and sets DST_IN. Other states
        // reset the tint to transparent but leave the tint mode as is.
        resultIcon.backgroundTintList =
          context.colorStateListFromAttr(R.attr.colorPrimary)
        resultIcon.backgroundTintMode = PorterDuff.Mode.DST_IN
        resultText.setText(R.string.drarara_record_recognition_failed)
        resultText.setTextColor(context.colorFromAttr(R.attr.colorPrimary))
        // FAILED is the only state that adds the retry button; every other state removes it.
        addViewNotContains(retryButton)
        if (tipWrap.recordType == RecordType.BOTH) {
          removeView(switchButton)
        }
      }

      else -> {
        // ignore
      }
    }
    // The listener is set only when the button is a child and the item is HANDLING. Otherwise it
    // is cleared, so a listener holding an older tipWrap and itemIndex cannot fire.
    if (indexOfChild(retryButton) != -1 &&
      tipWrap.items[tipWrap.handleIndex].checkState == CheckState.HANDLING
    ) {
      // The lambda captures this call's tipWrap and itemIndex.
      retryButton.onClick {
        EventBus.getDefault().post(
          RecordActionEvent(
            actionType = RecordActionType.VOICE_RECOGNIZE,
            tipWrapModel = tipWrap,
            itemIndex = itemIndex,
          ),
        )
      }
    } else {
      retryButton.setOnClickListener(null)
    }
    // Same gating as the retry button: the switch must be in the row and the item HANDLING.
    if (indexOfChild(switchButton) != -1 &&
      tipWrap.items[tipWrap.handleIndex].checkState == CheckState.HANDLING
    ) {
      switchButton.onClick {
        // Toggle between local and remote recognition
        recognize.recognitionSource = if (recognize.recognitionSource == RecognitionSource.LOCAL) {
          RecognitionSource.REMOTE_1
        } else {
          RecognitionSource.LOCAL
        }

        // The text is updated at once from the new source, without waiting for the next
        // setTipWrapModel call.
        if (recognize.recognitionSource == RecognitionSource.LOCAL) {
          resultText.setText(R.string.drarara_record_recognition_recognizing_local)
        } else {
          resultText.setText(R.string.drarara_record_recognition_recognizing_remote)
        }

        // The source is changed before posting, so the event is sent after the recognize object
        // already holds the new value.
        EventBus.getDefault().post(
          RecordActionEvent(
            actionType = RecordActionType.CHANGE_AUDIO_DATA_SOURCE,
            tipWrapModel = tipWrap,
            itemIndex = itemIndex,
          ),
        )
      }
    } else {
      // Clearing the listener stops a click from toggling the source or posting when the item is
      // not HANDLING.
      switchButton.setOnClickListener(null)
    }
  }
}
