/*
 * Shows three filled dots whose radius and opacity pulse in a staggered wave as a loading
 * indicator. A repeating ValueAnimator sweeps progress from 0 to 3 each second. updateProgress
 * stores each value and invalidates, and onDraw turns the shared progress into a scale for each
 * dot. The animator starts in the constructor, is cancelled when the view leaves the window and is
 * started again on attach, so no frames are requested while detached.
 */
package com.dalvevio.msp.main.mvp.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevio.msp.main.R;

public class LoadingView extends View {

    private final Paint paint;

    /**
     * Radii in pixels. Each dot's radius moves between these two, and measuring reserves room for
     * three dots at maxRadius.
     */
    private final int minRadius;
    private final int maxRadius;
    private final int space;
    private final int color;

    private float progress;

    private final ValueAnimator animator;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingView);

        maxRadius = typedArray.getDimensionPixelSize(R.styleable.LoadingView_maxRadius, 20);
        minRadius = typedArray.getDimensionPixelSize(R.styleable.LoadingView_minRadius, 10);
        space = typedArray.getDimensionPixelSize(R.styleable.LoadingView_space, 5);
        color = typedArray.getColor(R.styleable.LoadingView_color, Color.parseColor("#1D7EFD"));

        typedArray.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(color);

        animator = ValueAnimator.ofFloat(0f, 3f);
        animator.addUpdateListener(this::updateProgress);
        // A null interpolator makes progress advance linearly with time, so the three phase
        // offsets used in onDraw stay evenly spaced.
        animator.setInterpolator(null);
        animator.setDuration(1000);
        // -1 is ValueAnimator.INFINITE: the sweep loops until cancel is called.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled animator reports not started, so re-attaching after onDetachedFromWindow
        // restarts it. The check skips the start when the animator is still running from the
        // constructor.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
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

        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(getTotalWidth(), widthSize);
            } else {
                width = getTotalWidth();
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(getTotalHeight(), heightSize);
            } else {
                height = getTotalHeight();
            }
        }

        setMeasuredDimension(width, height);
    }

    private int getTotalWidth() {
        // Three dot diameters with a gap between each pair: the defaults give 3 * (40 + 5) - 5 =
        // 130 px.
        return 3 * (maxRadius * 2 + space) - space;
    }

    private int getTotalHeight() {
        return maxRadius * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moves the origin to the view center, so the dot positions below are offsets from the
        // middle.
        canvas.translate(getWidth() / 2f, getHeight() / 2f);

        // Same value as getTotalWidth. With the defaults, the dot centers land at -45, 0 and 45.
        float totalWidth = 3 * (maxRadius * 2 + space) - space;

        float radiusScale;

        // Each dot's scale rises from 0 to 1 over one unit of progress, falls back over the next
        // and then rests at 0. Dot 1 starts at 0.5 and dot 2 at 1, so at progress 1.25 the scales
        // are 0.75, 0.75 and 0.25.
        for (int i = 0; i < 3; i++) {
            switch (i) {
                case 0:
                    if (progress >= 0 && progress < 1) {
                        radiusScale = progress;
                    } else if (progress >= 1 && progress <= 2) {
                        radiusScale = 1 - (progress - 1);
                    } else {
                        radiusScale = 0;
                    }
                    // Opacity follows the scale, from 128 at rest to 255 at full size; the + 0.5
                    // rounds rather than truncates.
                    paint.setAlpha((int) (128 + radiusScale * 127 + 0.5));
                    // The radius interpolates between the two radii: with the defaults, a scale of
                    // 0.75 gives 10 + 10 * 0.75 = 17.5 px.
                    canvas.drawCircle(-totalWidth / 2f + maxRadius, 0, minRadius + (maxRadius - minRadius) * radiusScale, paint);
                    break;
                case 1:
                    if (progress >= 0.5 && progress < 1.5) {
                        radiusScale = progress - 0.5f;
                    } else if (progress >= 1.5 && progress <= 2.5) {
                        radiusScale = 1 - (progress - 1.5f);
                    } else {
                        radiusScale = 0;
                    }
                    paint.setAlpha((int) (128 + radiusScale * 127 + 0.5));
                    // The center of dot i is (2i + 1) radii plus i gaps from the left edge; dot 0
                    // uses the same formula with i = 0.
                    canvas.drawCircle(-totalWidth / 2f + (i * 2 + 1) * maxRadius + space * i, 0, minRadius + (maxRadius - minRadius) * radiusScale, paint);
                    break;
                case 2:
                    if (progress >= 1 && progress < 2) {
                        radiusScale = progress - 1;
                    } else if (progress >= 2 && progress <= 3) {
                        radiusScale = 1 - (progress - 2);
                    } else {
                        radiusScale = 0;
                    }
                    paint.setAlpha((int) (128 + radiusScale * 127 + 0.5));
                    canvas.drawCircle(-totalWidth / 2f + (i * 2 + 1) * maxRadius + space * i, 0, minRadius + (maxRadius - minRadius) * radiusScale, paint);
                    break;
            }
        }
    }
}
