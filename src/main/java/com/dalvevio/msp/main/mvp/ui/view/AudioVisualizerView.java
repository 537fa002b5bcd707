/*
 * Draws a row of rounded vertical bars as a level meter, centered horizontally and rising from the
 * bottom edge. The constructor reads size, color and count from XML attributes and sizes
 * barHeights once. setLevel fills barHeights from a level and the current view height, then
 * invalidates; onDraw only reads barHeights, so the bars stay still until the next setLevel call.
 * Before the view is laid out, getHeight() is 0, so setLevel produces all-zero bars.
 */
package com.dalvevio.msp.main.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dalvevio.msp.main.R;

public class AudioVisualizerView extends View {

    private final Paint paint;

    private int lineWidth;
    private int lineColor;

    private int lineCount;

    private int lineSpacing;

    /**
     * One height in pixels per bar. Its length is fixed to lineCount at construction, so lineCount
     * must keep that value afterwards.
     */
    private final int[] barHeights;

    public AudioVisualizerView(Context context) {
        this(context, null);
    }

    public AudioVisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AudioVisualizerView);

        lineWidth = typedArray.getDimensionPixelSize(R.styleable.AudioVisualizerView_lineWidth, 10);
        lineColor = typedArray.getColor(R.styleable.AudioVisualizerView_lineColor, Color.parseColor("#1D7EFD"));
        lineCount = typedArray.getInteger(R.styleable.AudioVisualizerView_lineCount, 26);
        lineSpacing = typedArray.getDimensionPixelSize(R.styleable.AudioVisualizerView_lineSpacing, 20);

        typedArray.recycle();

        barHeights = new int[lineCount];

        paint = new Paint();
        paint.setColor(lineColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // EXACTLY keeps the parent's size, AT_MOST clamps the bars' natural width to it, and
        // UNSPECIFIED takes the natural width whole.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(getBarsWidth(), widthSize);
            } else {
                width = getBarsWidth();
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(getDefaultHeight(), heightSize);
            } else {
                height = getDefaultHeight();
            }
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Bar widths plus one gap between each pair, with no gap after the last bar: the defaults give
     * 26 * (10 + 20) - 20 = 760 px.
     */
    private int getBarsWidth() {
        return lineCount * (lineWidth + lineSpacing) - lineSpacing;
    }

    private int getDefaultHeight() {
        return dpToPx(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This is the same total as getBarsWidth, so the row is centered; startX goes negative
        // when the view is narrower than the row.
        int startX = (getWidth() - (lineCount * (lineWidth + lineSpacing) - lineSpacing)) / 2;

        for (int i = 0; i < lineCount; i++) {
            int x = startX + i * (lineWidth + lineSpacing) + lineWidth / 2;
            int barHeight = barHeights[i];
            // Inset by half the stroke width so the round cap at the lower end stays inside the
            // view. top is the lower endpoint, and bottom lies barHeight pixels above it.
            int top = getHeight() - lineWidth / 2;
            int bottom = top - barHeight;
            canvas.drawLine(x, top, x, bottom, paint);
        }
    }

    public void setLevel(float db) {
        // 100 maps to the full view height: db 50 in a 90 px tall view gives level 45.
        int level = (int) ((db / 100) * getHeight());

        for (int i = 0; i < lineCount; i++) {
            // A random factor in [0.5, 1) times a triangle weight that is 1 at the middle index
            // and falls toward the ends: with 26 bars, i = 13 gets weight 1 and i = 25 gets 1/13.
            int height = (int) (level * (0.5f + (float) Math.random() * 0.5f) * (1 - Math.abs(i - lineCount / 2f) / (lineCount / 2f)));
            height = Math.min(height, getHeight());
            // bars are mirrored around the center
            barHeights[i] = height;
            // The loop covers every index, so the second-half iterations run last and overwrite
            // the first half, which ends up copying the second half's values.
            barHeights[lineCount - 1 - i] = height;
        }

        invalidate();
    }

    private int dpToPx(float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
        return px;
    }
}
