/*
 * Draws the score summary card: a padded horizontal strip on a tinted background, with a 65dp
 * score ring followed by a bold title in the primary color. Both children are public lazy
 * properties so the binder can set progress and text, and the private container's lazy initializer
 * adds them. The init block adds that container, so all three views are created when the card is
 * constructed.
 */
package com.drarara.sdk.ui.record.type

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.google.android.material.textview.MaterialTextView
import com.drarara.common.extension.colorInt
import com.drarara.common.extension.dp
import com.drarara.common.extension.frameLayoutParams
import com.drarara.common.extension.linearLayoutParams
import com.drarara.common.extension.matchParent
import com.drarara.common.extension.wrapContent
import com.drarara.sdk.R
import com.drarara.sdk.view.ScoreProgressView

class AuditScoreItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attr, defStyle) {

    /**
     * Fixed 65dp square so the ring keeps the same size whatever the score text is.
     */
    val scoreProgressView: ScoreProgressView by lazy {
        ScoreProgressView(context).apply {
            layoutParams = linearLayoutParams(65.dp, 65.dp)
        }
    }
    val textView: MaterialTextView by lazy {
        MaterialTextView(context).apply {
            textSize = 16f
            setTextColor(context.colorInt(R.color.drararaColorPrimary))
            // Passing the current typeface keeps its font family and only switches to bold.
            setTypeface(typeface, Typeface.BOLD)
            layoutParams = linearLayoutParams(wrapContent, wrapContent) {
                leftMargin = 16.dp
            }
        }
    }

    /**
     * Reading this lazy value first reads both children, so adding it in init builds the whole
     * tree at once.
     */
    private val llContainer: LinearLayout by lazy {
        LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            layoutParams = frameLayoutParams(matchParent, wrapContent)
            setPadding(16.dp, 5.dp, 16.dp, 5.dp)
            setBackgroundColor(context.colorInt(R.color.drarara_bg_audit_score))
            addView(scoreProgressView)
            addView(textView)
        }
    }

    init {
        // Outer padding has no bottom, so the card sits directly on whatever row follows it.
        setPadding(12.dp, 6.dp, 12.dp, 0)
        addView(llContainer)
    }
}
