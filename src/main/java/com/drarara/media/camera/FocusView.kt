package com.drarara.media.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The focus ring over the camera preview: shown where a focus was asked for, green once the
 * camera has focused, then hidden.
 */
class FocusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }
    private var focusX = -1f
    private var focusY = -1f
    private val radius get() = minOf(width, height) / 8f

    /** Shows the ring at ([x], [y]) in this view's coordinates. */
    fun startFocus(x: Float, y: Float) {
        focusX = x
        focusY = y
        paint.color = Color.WHITE
        removeCallbacks(hideRunnable)
        invalidate()
    }

    /** Marks the result of the last [startFocus] and hides the ring shortly after. */
    fun focusFinished(succeeded: Boolean) {
        paint.color = if (succeeded) Color.GREEN else Color.RED
        invalidate()
        postDelayed(hideRunnable, 500)
    }

    private val hideRunnable = Runnable {
        focusX = -1f
        focusY = -1f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (focusX >= 0 && focusY >= 0) {
            canvas.drawCircle(focusX, focusY, radius, paint)
        }
    }
}
