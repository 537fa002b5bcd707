/*
 * Shows the outcome of an ID card recognition as a compact card. A status icon and caption sit to
 * the left of a thin divider, and the recognized name, number and a retry button sit to the right.
 * All child views are built lazily and added in the constructor, and they position each other
 * through shared view ids, so the right column hangs off the divider and the retry button hangs
 * off the name and number rows. setTipWrapModel reads the recognition state of the item at
 * handleIndex and picks icon, caption, colours and retry visibility for that state. When that item
 * is still being handled, it also wires the retry button to post an event on the default EventBus.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.onClick
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.RecognitionState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.TipItemModel
import com.drarara.sdk.ui.record.data.TipWrapModel
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class IDCardResultView : ConstraintLayout {

    /**
     * A 32dp square icon that heads a packed vertical chain with the caption below it, so the pair
     * is centred as one block between the parent's top and bottom; its right edge stops at the
     * divider.
     */
    private val resultIcon by lazy {
        AppCompatImageView(context).apply {
            id = R.id.ivImage
            layoutParams = constraintLayoutParams(32.dp, 32.dp) {
                topToTop = parentId
                bottomToTop = R.id.tvState
                leftToLeft = parentId
                rightToLeft = R.id.divider
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                leftMargin = 12.dp
                topMargin = 12.dp
                rightMargin = 12.dp
            }
        }
    }

    /**
     * The status caption closes the left chain; its text and colour are set in every handled
     * branch of setTipWrapModel, so no default is given here.
     */
    private val resultText by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            layoutParams = constraintLayoutParams(wrapContent, wrapContent) {
                topToBottom = R.id.ivImage
                bottomToBottom = parentId
                leftToLeft = parentId
                rightToLeft = R.id.divider
                leftMargin = 12.dp
                rightMargin = 12.dp
                topMargin = 10.dp
                bottomMargin = 12.dp
            }
        }
    }

    /**
     * The divider is 1px wide and spans the parent's height less 6dp at top and bottom. Being
     * constrained to both parent sides with horizontalBias 0.3, it sits at 30% of the free width;
     * for example, a 301px parent leaves 300px free, so the divider starts 90px from the left.
     */
    private val divider by lazy {
        View(context).apply {
            id = R.id.divider
            setBackgroundColor(Color.parseColor("#D8D8D8"))
            layoutParams = constraintLayoutParams(1, matchConstraint) {
                topToTop = parentId
                bottomToBottom = parentId
                leftToLeft = parentId
                rightToRight = parentId
                horizontalBias = 0.3f
                topMargin = 6.dp
                bottomMargin = 6.dp
            }
        }
    }

    /**
     * The name row heads a second packed chain right of the divider; with a matchConstraint width
     * it fills the space between the divider and the parent, less 22dp on each side.
     */
    private val idCardName by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvIDCardName
            textSize = 13f
            setTextColor(Color.parseColor("#545454"))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                topToTop = parentId
                bottomToTop = R.id.tvIDCardNumber
                leftToRight = R.id.divider
                rightToRight = parentId
                verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                leftMargin = 22.dp
                topMargin = 12.dp
                rightMargin = 22.dp
            }
        }
    }

    /**
     * The number row takes its left and right edges from the name row, so it has the same width
     * and indent and needs no margins of its own on those sides.
     */
    private val idCardNumber by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvIDCardNumber
            textSize = 13f
            setTextColor(Color.parseColor("#545454"))
            layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
                leftToLeft = R.id.tvIDCardName
                rightToRight = R.id.tvIDCardName
                topToBottom = R.id.tvIDCardName
                topMargin = 8.dp
            }
        }
    }

    /**
     * The retry button has no id, as no other view constrains to it; it sits under the number row,
     * aligned with the name's left edge, and ties the bottom of the right column to the parent.
     */
    private val retryButton by lazy {
        MaterialButton(context).apply {
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setText(R.string.drarara_record_voice_result_retry)
            setPadding(10.dp, 6.dp, 10.dp, 6.dp)
            cornerRadius = 2.dp
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList = context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = constraintLayoutParams(76.dp, 40.dp) {
                leftToLeft = R.id.tvIDCardName
                topToBottom = R.id.tvIDCardNumber
                bottomToBottom = parentId
                topMargin = 8.dp
                bottomMargin = 6.dp
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Every constructor ends here. The addView calls force each lazy view into existence, and the
     * ids they constrain to resolve at layout time among these siblings.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.drawable.drarara_shape_record_item_background)
        addView(resultIcon)
        addView(resultText)
        addView(divider)
        addView(idCardName)
        addView(idCardNumber)
        addView(retryButton)
    }

    /**
     * Fills both rows through format strings using the device's default locale, and always makes
     * the retry button visible. Callers that want the button hidden must set its visibility after
     * this call, as the WAIT, RECOGNIZING and SUCCEED branches do. Passing empty strings leaves
     * only the format's fixed text.
     */
    private fun setIDCardInfo(
        name: String,
        number: String
    ) {
        var title = context.getString(R.string.drarara_record_recognition_id_card_name_format)
        idCardName.text = String.format(Locale.getDefault(), title, name)
        title = context.getString(R.string.drarara_record_recognition_id_card_number_format)
        idCardNumber.text = String.format(Locale.getDefault(), title, number)
        retryButton.isVisible = true
    }

    /**
     * Precondition: tipWrap.handleIndex must be a valid index into tipWrap.items, otherwise the
     * list access throws. A null recognize, or a state not listed, falls into else and leaves
     * every view as it was. itemIndex is not used for display; it is only carried into the retry
     * event.
     */
    fun setTipWrapModel(
        tipWrap: TipWrapModel,
        itemIndex: Int
    ) {
        when (tipWrap.items[tipWrap.handleIndex].recognize?.state) {
            RecognitionState.WAIT -> {
                resultIcon.setImageResource(R.drawable.drarara_ic_record_id_card_recognition_recognizing)
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_record_recognition_wait)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                // The info rows are cleared first, then the retry button is hidden again after
                // setIDCardInfo made it visible.
                setIDCardInfo("", "")
                retryButton.isInvisible = true
            }
            RecognitionState.RECOGNIZING -> {
                // A new ImageLoader is built on every call in this state, with a decoder for
                // animated images: ImageDecoderDecoder on API 28 (P) and up, GifDecoder below
                // that. The other states use the shared Coil.imageLoader, which gets no such
                // decoder here.
                val imageLoader = ImageLoader.Builder(context)
                val componentRegistry = ComponentRegistry.Builder().apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder())
                    } else {
                        add(GifDecoder())
                    }
                }.build()
                val loader = imageLoader.componentRegistry(componentRegistry).build()
                val request = ImageRequest.Builder(resultIcon.context)
                    .data(R.drawable.drarara_ic_record_id_card_recognition_recognizing)
                    .target(resultIcon)
                    .build()
                loader.enqueue(request)
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_record_recognition_recognizing)
                resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                setIDCardInfo("", "")
                retryButton.isInvisible = true
            }
            RecognitionState.SUCCEED -> {
                var request = ImageRequest.Builder(resultIcon.context)
                    .data(R.drawable.drarara_ic_record_id_card_recognition_succeed)
                    .target(resultIcon)
                    .build()
                Coil.imageLoader(resultIcon.context).enqueue(request)
                resultIcon.backgroundTintList =
                    context.colorStateListCompat(android.R.color.transparent)
                resultText.setText(R.string.drarara_record_recognition_succeed)
                resultText.setTextColor(context.colorInt(R.color.drarara_green))
                (tipWrap.items[tipWrap.handleIndex].recognize as? Recognize.IDCardRecognize)?.apply {
                    // Inside apply the receiver is the recognition result, so idCardName and
                    // idCardNumber are its nullable values, not this view's text fields; null
                    // becomes an empty string. If the result is not an IDCardRecognize, the rows
                    // keep whatever text they had before.
                    setIDCardInfo(idCardName ?: "", idCardNumber ?: "")
                }
                retryButton.isInvisible = true
            }
            RecognitionState.FAILED -> {
                val request = ImageRequest.Builder(resultIcon.context)
                    .data(R.drawable.drarara_ic_record_id_card_recognition_failed)
                    .target(resultIcon)
                    .build()
                Coil.imageLoader(resultIcon.context).enqueue(request)
                // Only this branch sets a tint mode: it tints the icon's background with the
                // theme's primary colour under DST_IN, while the other branches only set the tint
                // list to transparent.
                resultIcon.backgroundTintList =
                    context.colorStateListFromAttr(R.attr.colorPrimary)
                resultIcon.backgroundTintMode = PorterDuff.Mode.DST_IN
                resultText.setText(R.string.drarara_record_recognition_id_card_failed)
                resultText.setTextColor(context.colorFromAttr(R.attr.colorPrimary))
                (tipWrap.items[tipWrap.handleIndex].recognize as? Recognize.IDCardRecognize)?.apply {
                    setIDCardInfo(idCardName ?: "", idCardNumber ?: "")
                }
                // Only the failed state leaves the retry button shown.
                retryButton.isVisible = true
            }
            else -> Unit
        }
        // The listener is attached only while the handled item's checkState is HANDLING;
        // indexOfChild returns -1 only if the button has been removed from this layout. A click
        // posts a RecordActionEvent of type ID_CARD_RECOGNIZE, carrying tipWrap and itemIndex, to
        // the default EventBus; this view does not perform the retry itself.
        if (indexOfChild(retryButton) != -1 &&
            tipWrap.items[tipWrap.handleIndex].checkState == CheckState.HANDLING
        ) {
            retryButton.onClick {
                RecordActionEvent(
                    RecordActionType.ID_CARD_RECOGNIZE,
                    tipWrap,
                    itemIndex
                ).also {
                    EventBus.getDefault().post(it)
                }
            }
        }
    }
}
