/*
 * Highlights the text from its start up to a character index using colour spans, and can
 * optionally animate scrollY so the line holding that index stays in view. updateProgress rebuilds
 * the spans on each call. When autoScroll is set, it finds the target line and picks a bottom, top
 * or centre alignment rule. All three scroll paths share one animator and skip a new scroll while
 * the previous one is still running. Autoscroll reads layout, so it needs a view that has already
 * been laid out.
 */
package com.drarara.sdk.view

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.textview.MaterialTextView
import com.drarara.sdk.R
import com.drarara.common.extension.colorFromAttr
import com.drarara.common.extension.colorInt

class TipTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialTextView(context, attrs, defStyleAttr) {
    var textForegroundColor: Int = context.colorInt(android.R.color.black)
    var textBackgroundColor: Int = context.colorFromAttr(R.attr.colorPrimary)
    var textForegroundEnable: Boolean = false
    var textBackgroundEnable: Boolean = true
    /**
     * Shared by every scroll path; the isInitialized check covers the first call, before any
     * animation exists.
     */
    private lateinit var animator: ObjectAnimator
    /**
     * Animates to the line's bottom minus the visible height, so that line sits at the bottom
     * edge; e.g. line bottom 500 and visible height 200 give a target scrollY of 300.
     */
    private fun scrollToBottom(lineNumber: Int, scrollHeight: Int) {
        if (::animator.isInitialized && animator.isRunning) {
            return
        }
        animator = ObjectAnimator.ofInt(this, "scrollY", scrollY, layout.getLineBottom(lineNumber) - scrollHeight).apply {
            duration = 400
            interpolator = FastOutSlowInInterpolator()
            start()
        }
    }

    private fun scrollToCenter(lineNumber: Int, scrollHeight: Int) {
        if (::animator.isInitialized && animator.isRunning) {
            return
        }
        // Target is the baseline minus the given offset; with offset equal to half the visible
        // height, the line lands mid-view.
        animator = ObjectAnimator.ofInt(this, "scrollY", scrollY, layout.getLineBaseline(lineNumber) - scrollHeight).apply {
            duration = 400
            interpolator = FastOutSlowInInterpolator()
            start()
        }
    }

    /**
     * progress is a character index and must be below the text length, because the span end is
     * progress + 1 and setSpan rejects an end past the text.
     */
    fun updateProgress(progress: Int, autoScroll: Boolean = false, scrollGravity: Int = Gravity.BOTTOM) {
        // Converting through toString drops every earlier span, so each call draws the highlight
        // fresh instead of stacking it on old ones.
        val spannableString = SpannableString.valueOf(text.toString())
        if (textForegroundEnable) {
            spannableString.setSpan(ForegroundColorSpan(textForegroundColor), 0, progress + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (textBackgroundEnable) {
            spannableString.setSpan(BackgroundColorSpan(textBackgroundColor), 0, progress + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        text = spannableString
        if (autoScroll) {
            // Find the line that contains the current progress position
            var windowLine = 0
            for (i in 0 until layout.lineCount) {
                if (progress >= layout.getLineStart(i) && progress <= layout.getLineEnd(i)) {
                    windowLine = i
                }
            }

            // Height of the content area, which is the window that the scroll targets are measured
            // against.
            val scrollHeight = height - paddingBottom - paddingTop
            when (scrollGravity) {
                Gravity.BOTTOM -> {
                    // True when the line's bottom is below the window's lower edge; the inner
                    // check only scrolls once the line is beyond the first screenful, which keeps
                    // the target positive.
                    if (layout.getLineBottom(windowLine) - scrollHeight > scrollY) {
                        if (layout.getLineBottom(windowLine) > scrollHeight) {
                            scrollToBottom(windowLine, scrollHeight)
                        }
                    } else if (scrollY > layout.getLineBottom(windowLine)) {
                        // The line is above the window; the offset equals the line bottom, so the
                        // target is 0, which scrolls back to the top (e.g. scrollY 600, line
                        // bottom 300 gives 0).
                        scrollToBottom(windowLine, layout.getLineBottom(windowLine))
                    }
                }
                Gravity.TOP -> {
                    // The line is already at the top edge, so no animation is started.
                    if (scrollY == layout.getLineTop(windowLine)) {
                        return
                    }
                    if (::animator.isInitialized && animator.isRunning) {
                        return
                    }
                    // Puts the line's top at the view's top edge; unlike the other modes, this can
                    // scroll either up or down.
                    animator = ObjectAnimator.ofInt(this, "scrollY", scrollY, layout.getLineTop(windowLine)).apply {
                        duration = 400
                        interpolator = FastOutSlowInInterpolator()
                        start()
                    }
                }
                Gravity.CENTER_VERTICAL, Gravity.CENTER -> {
                    // Scrolls down only when the baseline is below the window's middle; the inner
                    // check skips lines that are already in the first half screen.
                    if (layout.getLineBaseline(windowLine) - (scrollHeight / 2) > scrollY) {
                        if (layout.getLineBaseline(windowLine) > scrollHeight / 2) {
                            scrollToCenter(windowLine, scrollHeight / 2)
                        }
                    } else if (scrollY > layout.getLineBaseline(windowLine)) {
                        // As in the bottom case, this target works out to 0 and returns to the
                        // top.
                        scrollToCenter(windowLine, layout.getLineBaseline(windowLine))
                    }
                }
                else -> {
                    // Any other gravity throws, but only after the spans have already been
                    // applied.
                    throw UnsupportedOperationException("不支持该 Gravity 属性")
                }
            }
        }
    }
}
