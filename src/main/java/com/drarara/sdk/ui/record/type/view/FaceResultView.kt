/*
 * Renders one face-capture entry of a record list as a horizontal row: a round 48dp thumbnail, a
 * status text that fills the spare width, and a column of three outlined capture buttons.
 * setTipWrapModel is the single entry point and is meant to be called again on each rebind. It
 * reads the item at tipWrap.handleIndex to choose the thumbnail, status text and button labels,
 * then picks which buttons are visible. Button clicks post RecordActionEvent on the default
 * EventBus with the same tipWrap and itemIndex. A shared lastClickTime spaces clicks at least 800
 * ms apart.
 */
package com.drarara.sdk.ui.record.type.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.colorStateListCompat
import com.drarara.common.extension.colorStateListFromAttr
import com.drarara.common.extension.getDp
import com.drarara.common.extension.getWrapContent
import com.drarara.common.extension.linearLayoutParams
import com.drarara.sdk.R
import com.drarara.sdk.data.converter.toModel
import com.drarara.sdk.data.type.RecognitionSource
import com.drarara.sdk.data.type.RecordType
import com.drarara.sdk.eventbus.RecordActionEvent
import com.drarara.sdk.eventbus.RecordActionType
import com.drarara.sdk.ui.record.data.CheckState
import com.drarara.sdk.ui.record.data.Recognize
import com.drarara.sdk.ui.record.data.TipWrapModel
import com.drarara.sdk.util.lastClickTime
import org.greenrobot.eventbus.EventBus

/**
 * Uses the LinearLayout default horizontal orientation, so the children added in init sit side by
 * side.
 */
class FaceResultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Has a weight of 1, so it takes whatever width is left between the thumbnail and the button
     * column.
     */
    private val resultText: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            id = R.id.tvState
            textSize = 14f
            layoutParams = linearLayoutParams(
                width = getWrapContent(),
                height = getWrapContent(),
            ) {
                leftMargin = 12.getDp()
                rightMargin = 12.getDp()
                topMargin = 10.getDp()
                bottomMargin = 12.getDp()
                weight = 1f
            }
        }
    }

    /**
     * Reading this property creates the three lazy buttons, in the order they are added here. So
     * touching it in init builds every child before setTipWrapModel runs.
     */
    private val buttonLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = linearLayoutParams(
                width = getWrapContent(),
                height = getWrapContent()
            ) {
                rightMargin = 12.getDp()
            }
            addView(localCaptureButton)
            addView(remoteCaptureButton)
            addView(startCaptureButton)
        }
    }

    /**
     * roundPercent of 1 clips the 48dp square to a circle, and CENTER_CROP fills it without
     * distortion.
     */
    private val resultFace: ImageFilterView by lazy {
        ImageFilterView(context).apply {
            id = R.id.ivImage
            roundPercent = 1f
            scaleType = ImageView.ScaleType.CENTER_CROP
            layoutParams = linearLayoutParams(
                width = 48.getDp(),
                height = 48.getDp(),
            ) {
                leftMargin = 12.getDp()
                topMargin = 12.getDp()
                bottomMargin = 12.getDp()
            }
        }
    }

    /**
     * Styled the same as the other two buttons. Only the label resource and the event it leads to
     * differ.
     */
    private val localCaptureButton by lazy {
        MaterialButton(context).apply {
            setText(R.string.drarara_record_face_local_capture)
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setPadding(10.getDp(), 6.getDp(), 10.getDp(), 6.getDp())
            cornerRadius = 2.getDp()
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList =
                context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = linearLayoutParams(
                width = getWrapContent(),
                height = 40.getDp()
            )
        }
    }

    private val remoteCaptureButton by lazy {
        MaterialButton(context).apply {
            setText(R.string.drarara_record_face_remote_capture)
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setPadding(10.getDp(), 6.getDp(), 10.getDp(), 6.getDp())
            cornerRadius = 2.getDp()
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList =
                context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = linearLayoutParams(
                width = getWrapContent(),
                height = 40.getDp()
            )
        }
    }

    private val startCaptureButton by lazy {
        MaterialButton(context).apply {
            setText(R.string.drarara_record_face_start_capture)
            textSize = 13f
            setTextColor(context.colorFromAttr(R.attr.colorPrimary))
            setPadding(10.getDp(), 6.getDp(), 10.getDp(), 6.getDp())
            cornerRadius = 2.getDp()
            strokeWidth = 1
            strokeColor = context.colorStateListFromAttr(R.attr.colorPrimary)
            backgroundTintList =
                context.colorStateListCompat(R.color.drarara_light_grey_background)
            layoutParams = linearLayoutParams(
                width = getWrapContent(),
                height = 40.getDp()
            )
        }
    }

    /**
     * The add order sets the on-screen order from left to right: thumbnail, status text, button
     * column.
     */
    init {
        setBackgroundResource(R.drawable.drarara_shape_record_item_background)
        gravity = Gravity.CENTER_VERTICAL
        addView(resultFace)
        addView(resultText)
        addView(buttonLayout)
    }

    /**
     * itemIndex is only forwarded in the posted events. The item actually displayed is always
     * tipWrap.items[tipWrap.handleIndex], and that index must be in range or the lookup throws.
     */
    fun setTipWrapModel(tipWrap: TipWrapModel, itemIndex: Int) {
        // A previous click may have disabled one button. Re-enabling all three here is the only
        // place that undoes it, so each rebind starts from a clickable state.
        localCaptureButton.isEnabled = true
        remoteCaptureButton.isEnabled = true
        startCaptureButton.isEnabled = true
        val tipItemModel = tipWrap.items[tipWrap.handleIndex]
        // Only FaceIDAuthRecognize updates the image and texts. For null, the earlier image, texts
        // and labels stay as they were, but listeners and visibility are still reset below.
        when (val recognize = tipItemModel.recognize) {
            is Recognize.FaceIDAuthRecognize -> {
                val bitmap = recognize.faceResult
                // A recycled bitmap cannot be drawn, so it is treated the same as a missing one.
                // In that case the default avatar, the waiting text and the first-capture labels
                // are shown.
                if (bitmap != null && !bitmap.isRecycled) {
                    resultFace.setImageBitmap(bitmap)
                    resultText.setText(R.string.drarara_record_face_capture_state_succeed)
                    resultText.setTextColor(context.colorInt(R.color.drarara_green))
                    localCaptureButton.setText(R.string.drarara_record_face_local_recapture)
                    remoteCaptureButton.setText(R.string.drarara_record_face_remote_recapture)
                    startCaptureButton.setText(R.string.drarara_record_face_recapture)
                } else {
                    resultFace.setImageResource(R.drawable.drarara_ic_default_avatar)
                    resultText.setText(R.string.drarara_record_face_capture_state_waiting)
                    resultText.setTextColor(context.colorInt(R.color.drarara_light_blue))
                    localCaptureButton.setText(R.string.drarara_record_face_local_capture)
                    remoteCaptureButton.setText(R.string.drarara_record_face_remote_capture)
                    startCaptureButton.setText(R.string.drarara_record_face_start_capture)
                }
            }

            null -> {}

            else -> {
                // For any other recognize type the method stops here. The buttons stay enabled,
                // but their old listeners and visibility are kept.
                return
            }
        }

        // Each rebind replaces the listener. It captures the tipWrap and itemIndex of this call,
        // so a recycled view never posts stale values.
        localCaptureButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // lastClickTime is shared by all three buttons, so they debounce together. For
            // example, a click at 1000 ms sets it to 1000; a click at 1700 ms is ignored because
            // 700 is not above 800; a click at 1801 ms passes.
            if (currentTime - lastClickTime > 800L) {
                lastClickTime = currentTime
                localCaptureButton.setText(R.string.drarara_record_face_local_capture_waiting)
                // Blocking the other capture path stops a remote request from starting while a
                // local one is pending. It stays disabled until the next setTipWrapModel call.
                remoteCaptureButton.isEnabled = false
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.FACE_ID_CAPTURE_LOCAL,
                        tipWrap,
                        itemIndex
                    )
                )
            }
        }

        // Mirrors the local handler. The difference is that it posts FACE_ID_CAPTURE_REMOTE and
        // disables the local button instead.
        remoteCaptureButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 800L) {
                lastClickTime = currentTime
                remoteCaptureButton.setText(R.string.drarara_record_face_remote_capture_waiting)
                localCaptureButton.isEnabled = false
                EventBus.getDefault().post(
                    RecordActionEvent(
                        RecordActionType.FACE_ID_CAPTURE_REMOTE,
                        tipWrap,
                        itemIndex
                    )
                )
            }
        }

        // Unlike the other two buttons, this one disables nothing. It also re-reads the
        // recognition source at click time rather than using a fixed action.
        startCaptureButton.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime > 800L) {
                lastClickTime = currentTime
                startCaptureButton.setText(R.string.drarara_record_face_capture_waiting)
                // LOCAL maps to FACE_ID_CAPTURE_LOCAL, REMOTE_1 to FACE_ID_CAPTURE_REMOTE, and
                // REMOTE_2 to FACE_ID_CAPTURE_INSURE. A null recognize or any other source only
                // changes the label and posts nothing.
                when (tipWrap.items[tipWrap.handleIndex].recognize?.recognitionSource) {
                    RecognitionSource.LOCAL -> {
                        EventBus.getDefault().post(
                            RecordActionEvent(
                                RecordActionType.FACE_ID_CAPTURE_LOCAL,
                                tipWrap,
                                itemIndex
                            )
                        )
                    }

                    RecognitionSource.REMOTE_1 -> {
                        EventBus.getDefault().post(
                            RecordActionEvent(
                                RecordActionType.FACE_ID_CAPTURE_REMOTE,
                                tipWrap,
                                itemIndex
                            )
                        )
                    }

                    RecognitionSource.REMOTE_2 -> {
                        EventBus.getDefault().post(
                            RecordActionEvent(
                                RecordActionType.FACE_ID_CAPTURE_INSURE,
                                tipWrap,
                                itemIndex
                            )
                        )
                    }

                    else -> {}
                }
            }
        }

        // A CHECKED item has no capture actions, so every button is hidden whatever the record
        // type.
        if (tipWrap.items[tipWrap.handleIndex].checkState == CheckState.CHECKED) {
            localCaptureButton.visibility = View.GONE
            remoteCaptureButton.visibility = View.GONE
            startCaptureButton.visibility = View.GONE
        } else {

            // BOTH shows only the local button, plus the remote button unless the role check hides
            // it. TRIPARTITE shows only the start button, which routes by source. Every other type
            // shows only the local button.
            when (tipWrap.recordType) {
                RecordType.BOTH -> {
                    localCaptureButton.visibility = View.VISIBLE
                    // 执行角色为业务员时隐藏远程采集按钮
                    remoteCaptureButton.visibility =
                        if ("\u4e1a\u52a1\u5458" == tipWrap.tip.toModel().template.executeRole) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    startCaptureButton.visibility = View.GONE
                }

                // The start button is the only action here, so the capture path comes from the
                // item's recognitionSource instead of a user choice.
                RecordType.TRIPARTITE -> {
                    localCaptureButton.visibility = View.GONE
                    remoteCaptureButton.visibility = View.GONE
                    startCaptureButton.visibility = View.VISIBLE
                }

                else -> {
                    // This branch also covers any RecordType value added later, which will get
                    // local-only capture unless it is handled above.
                    localCaptureButton.visibility = View.VISIBLE
                    remoteCaptureButton.visibility = View.GONE
                    startCaptureButton.visibility = View.GONE
                }
            }
        }
    }
}
