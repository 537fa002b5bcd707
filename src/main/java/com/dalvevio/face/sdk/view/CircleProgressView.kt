/*
 * Draws a circular progress ring, optionally over a white mask with a transparent circular hole
 * inside the ring. init reads colors, angles, sizes, progress and flags from XML attributes;
 * onMeasure then computes the center, ring radius, arc rectangle and inner preview circle that
 * drawing and getPreviewBoxRectF rely on. onDraw paints the mask first when enabled, then the
 * background ring and the progress arc spanning progress/max of sweepAngle; setProgress stores a
 * value and requests a redraw.
 */
package com.dalvevio.face.sdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.dalvevio.face.sdk.R

class CircleProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The geometry below is filled in by onMeasure and read by the draw methods; all of it stays
     * zero before the first measure.
     */
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var previewRadius = 0f

    private var measured = false

    /**
     * One Paint is shared by both draw steps, so each step resets it before setting its own style.
     */
    private val paint = Paint()

    /**
     * 开始绘制的角度
     */
    private var startAngle: Int = 270

    /**
     * 扫过的角度
     */
    private var sweepAngle: Int = 360

    /**
     * 圆环背景颜色
     */
    @ColorInt
    private var normalColor = Color.parseColor("#FFC8C8C8")

    /**
     * 圆环进度颜色
     */
    @ColorInt
    private var progressColor = Color.parseColor("#FF007DFF")

    /**
     * 最大进度
     */
    private var max = 100

    /**
     * 进度
     */
    private var progress = 0

    /**
     * 动画时长
     */
    private var duration = 500

    /**
     * 是否转圈展示
     */
    private var turn = false

    /**
     * 是否两端圆角展示
     */
    private var capRound = true

    /**
     * 进度弧线 矩形
     */
    private val arcRect: RectF = RectF()

    /**
     * 圆环内部预览框矩形
     */
    private val previewBoxRect: RectF = RectF()

    /**
     * 粗细
     */
    private var strokeWidth = 0F

    /**
     * 圆环内边距
     */
    private var circlePadding = 0f

    /**
     * 是否展示预览框
     */
    private var showPreviewBox = false

    /**
     * 预览框距边距
     */
    private var previewBoxPadding = 0f


    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
        // The default stroke is 10dp, converted to pixels for the current screen.
        strokeWidth = typeArray.getDimension(
            R.styleable.CircleProgressView_cpvStrokeWidth,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10F, resources.displayMetrics
            )
        )
        normalColor =
            typeArray.getColor(R.styleable.CircleProgressView_cpvNormalColor, Color.parseColor("#FFC8C8C8"))
        progressColor =
            typeArray.getColor(R.styleable.CircleProgressView_cpvProgressColor, Color.parseColor("#FF007DFF"))
        // Angles are in degrees, clockwise from the 3 o'clock direction, so the default of 270
        // starts the ring at the top.
        startAngle = typeArray.getInt(R.styleable.CircleProgressView_cpvStartAngle, 270)
        sweepAngle = typeArray.getInt(R.styleable.CircleProgressView_cpvSweepAngle, 360)
        max = typeArray.getInt(R.styleable.CircleProgressView_cpvMax, 100)
        progress = typeArray.getInt(R.styleable.CircleProgressView_cpvProgress, 0)
        duration = typeArray.getInt(R.styleable.CircleProgressView_cpvDuration, 500)
        circlePadding = typeArray.getDimension(R.styleable.CircleProgressView_cpvCirclePadding, 0F)
        turn = typeArray.getBoolean(R.styleable.CircleProgressView_cpvTurn, turn)
        capRound = typeArray.getBoolean(R.styleable.CircleProgressView_cpvCapRound, capRound)
        showPreviewBox = typeArray.getBoolean(R.styleable.CircleProgressView_cpvShowPreviewBox, false)
        previewBoxPadding = typeArray.getDimension(R.styleable.CircleProgressView_cpvPreviewBoxPadding, 0f);
        typeArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 200dp is used for an unspecified size and as the cap for an AT_MOST size.
        val defSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 200F, resources.displayMetrics
        ).toInt()
        val width = measureSize(widthMeasureSpec, defSize)
        val height = measureSize(heightMeasureSpec, defSize)
        centerX = ((paddingLeft + width - paddingRight) / 2f)
        centerY = ((paddingTop + height - paddingBottom) / 2f)
        // The radius uses the width only, the larger padding pair, the full stroke width and
        // circlePadding; with width 600, no padding and stroke 30 it is (600 - 30) / 2 = 285, so
        // the stroke's outer edge at 285 + 15 reaches the view edge.
        radius =
            ((width - maxOf(paddingLeft + paddingRight, paddingTop + paddingBottom) - strokeWidth) / 2f) - circlePadding
        val diameter = 2 * radius
        arcRect.set(centerX - radius, centerY - radius, centerX - radius + diameter, centerY - radius + diameter)
        // The preview circle ends at the stroke's inner edge minus previewBoxPadding; in the
        // example above it is 285 - 15 = 270.
        previewRadius = radius - strokeWidth / 2 - previewBoxPadding;
        val dPreview = 2 * previewRadius;
        previewBoxRect.set(
            centerX - previewRadius,
            centerY - previewRadius,
            centerX - previewRadius + dPreview,
            centerY - previewRadius + dPreview
        );
        measured = true
        setMeasuredDimension(width, height)
    }


    private fun measureSize(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.UNSPECIFIED -> defaultSize
            MeasureSpec.AT_MOST -> minOf(defaultSize, size)
            MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showPreviewBox) {
            drawPreviewBox(canvas)
        }
        drawProgress(canvas)
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    /**
     * Returns the same RectF instance, which each measure overwrites.
     */
    fun getPreviewBoxRectF(): RectF {
        return previewBoxRect
    }

    /**
     * 绘制预览框
     */
    private fun drawPreviewBox(canvas: Canvas) {
        paint.reset()
        paint.isAntiAlias = true;
        paint.color = Color.WHITE
        // Drawing into an offscreen layer lets CLEAR erase only the white fill, leaving a
        // see-through hole onto whatever lies behind the view.
        val mode = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint);
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawCircle(centerX, centerY, previewRadius, paint)
        paint.xfermode = null
        canvas.restoreToCount(mode);
    }

    /**
     * 绘制圆环
     */
    private fun drawProgress(canvas: Canvas) {
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.setShader(null)
        if (capRound) {
            paint.strokeCap = Paint.Cap.ROUND;//两端绘制为圆角
        }
        // A normalColor of 0, which is fully transparent, skips the background ring.
        if (normalColor != 0) {
            paint.color = normalColor
            canvas.drawArc(arcRect, startAngle.toFloat(), sweepAngle.toFloat(), false, paint)

        }
        paint.color = progressColor
        if (turn) {
            // In turn mode the arc starts ahead by its own length: at ratio 0.25 with sweep 360 it
            // starts at 270 + 90 = 360 and spans 90 degrees.
            canvas.drawArc(arcRect, startAngle + getRatio() * sweepAngle, getRatio() * sweepAngle, false, paint)
        } else {
            canvas.drawArc(arcRect, startAngle.toFloat(), getRatio() * sweepAngle, false, paint)
        }
    }

    private fun getRatio(): Float {
        // Float division, so progress 50 of max 100 gives 0.5 rather than the integer 0.
        return 1f * progress / max
    }
}
