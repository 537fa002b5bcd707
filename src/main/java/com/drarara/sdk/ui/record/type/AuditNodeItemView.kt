package com.drarara.sdk.ui.record.type

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView

/**
 * One audited node of the audit page: its subtitle, the face and recognition check states, the
 * score it earned and a button to record it again.
 */
class AuditNodeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val content = MaterialTextView(context).apply {
        textSize = 12f
        setTextColor(context.colorInt(R.color.drarara_black_content))
        layoutParams = linearLayoutParams(0, wrapContent) { weight = 1f }
    }

    val faceState = stateText()

    val recognizeState = stateText()

    val score = MaterialTextView(context).apply {
        textSize = 12f
        setTextColor(context.colorInt(R.color.drarara_white))
        setPadding(6.dp, 2.dp, 6.dp, 2.dp)
        layoutParams = linearLayoutParams(wrapContent, wrapContent) { leftMargin = 6.dp }
    }

    val rerecord = MaterialButton(context).apply {
        setText(R.string.drarara_record_audit_rerecord)
        textSize = 12f
        layoutParams = linearLayoutParams(wrapContent, wrapContent) { leftMargin = 6.dp }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(context.colorInt(R.color.drarara_light_grey_background))
        setPadding(8.dp, 4.dp, 8.dp, 4.dp)
        addView(content)
        addView(faceState)
        addView(recognizeState)
        addView(score)
        addView(rerecord)
    }

    private fun stateText() = MaterialTextView(context).apply {
        textSize = 12f
        compoundDrawablePadding = 2.dp
        setTextColor(context.colorInt(R.color.drarara_grey_content))
        layoutParams = linearLayoutParams(wrapContent, wrapContent) { leftMargin = 6.dp }
    }
}
