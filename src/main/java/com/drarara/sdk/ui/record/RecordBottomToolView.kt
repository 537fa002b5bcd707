package com.drarara.sdk.ui.record

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Chronometer
import android.widget.LinearLayout
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.constraintLayoutParams
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchConstraint
import com.drarara.common.extension.parentId
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.util.getTime
import com.google.android.material.button.MaterialButton

/**
 * The tool row under the tips: recording time, previous step, switch camera and next step.
 */
class RecordBottomToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Shows the recording time as hh:mm:ss from its base. */
    val chronometer = Chronometer(context).apply {
        textSize = 14f
        setTextColor(context.colorInt(R.color.drarara_red))
        setOnChronometerTickListener { it.text = it.getTime(android.os.SystemClock.elapsedRealtime() - it.base) }
        layoutParams = linearLayoutParams(0, wrapContent) { weight = 1f }
    }

    val previousStep = toolButton(R.string.drarara_record_previous_step)

    val switchCamera = toolButton(R.string.drarara_record_switch_camera)

    val nextStep = toolButton(R.string.drarara_record_next_step)

    init {
        id = R.id.recordBottomToolView
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(4.dp, 2.dp, 4.dp, 2.dp)
        layoutParams = constraintLayoutParams(matchConstraint, wrapContent) {
            leftToLeft = R.id.tabPager
            rightToRight = R.id.tabPager
            bottomToBottom = parentId
        }
        addView(chronometer)
        addView(previousStep)
        addView(switchCamera)
        addView(nextStep)
    }

    private fun toolButton(text: Int) = MaterialButton(context).apply {
        setText(text)
        textSize = 12f
        layoutParams = linearLayoutParams(wrapContent, wrapContent) { leftMargin = 4.dp }
    }
}
