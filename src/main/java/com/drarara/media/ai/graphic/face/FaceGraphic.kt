/*
 * Draws a green outline around one face found by the HMS ML face analyzer. The face's border,
 * which is in image pixels, is mapped into overlay coordinates through the inherited Graphic
 * helpers.
 */
package com.drarara.media.ai.graphic.face

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.drarara.media.ai.graphic.GraphicOverlay
import com.huawei.hms.mlsdk.face.MLFace

/** A box around one detected face. */
class FaceGraphic(overlay: GraphicOverlay, private val face: MLFace) : GraphicOverlay.Graphic(overlay) {

    private val boxPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    override fun draw(canvas: Canvas) {
        val border = face.border
        // When the image is mirrored, translateX flips each side, so the left edge can map to the
        // larger x. minOf and maxOf put the edges back in order for drawRect.
        val left = translateX(border.left.toFloat())
        val right = translateX(border.right.toFloat())
        canvas.drawRect(
            minOf(left, right), translateY(border.top.toFloat()),
            maxOf(left, right), translateY(border.bottom.toFloat()), boxPaint
        )
    }
}
