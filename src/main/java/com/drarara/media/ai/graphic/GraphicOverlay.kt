package com.drarara.media.ai.graphic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * Draws the detection results ([Graphic]s) over a camera or remote video view. Graphics give
 * their coordinates in the analysed image; [setImageSourceInfo] tells the overlay that image's size
 * so they are scaled (and mirrored for the front camera) to this view.
 */
class GraphicOverlay @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val lock = Any()
    private val graphics = ArrayList<Graphic>()

    private var imageWidth = 0
    private var imageHeight = 0
    private var isImageFlipped = false

    /** Told the frame and the number of faces found in it each time [updateFaceSize] runs. */
    var faceSizeListener: ((bitmap: Bitmap?, faceNumber: Int) -> Unit)? = null

    /** A graphic drawn in image coordinates. */
    abstract class Graphic(private val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)

        fun scale(imagePixel: Float): Float = imagePixel * overlay.scaleFactor()

        fun translateX(x: Float): Float {
            val scaled = scale(x) - overlay.offsetX()
            return if (overlay.isImageFlipped) overlay.width - scaled else scaled
        }

        fun translateY(y: Float): Float = scale(y) - overlay.offsetY()
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            this.isImageFlipped = isFlipped
        }
        postInvalidate()
    }

    /**
     * A new frame was analysed and [faceNumber] faces were found in it. A frame bitmap also gives
     * the image size when none was set (remote streams).
     */
    fun updateFaceSize(bitmap: Bitmap?, faceNumber: Int) {
        if (bitmap != null && imageWidth == 0) {
            setImageSourceInfo(bitmap.width, bitmap.height, false)
        }
        faceSizeListener?.invoke(bitmap, faceNumber)
    }

    /** The image is scaled to fill the view (centre crop), keeping its aspect ratio. */
    private fun scaleFactor(): Float {
        if (imageWidth == 0 || imageHeight == 0 || width == 0 || height == 0) return 1f
        return maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)
    }

    private fun offsetX(): Float = (imageWidth * scaleFactor() - width) / 2f

    private fun offsetY(): Float = (imageHeight * scaleFactor() - height) / 2f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            graphics.forEach { it.draw(canvas) }
        }
    }
}
