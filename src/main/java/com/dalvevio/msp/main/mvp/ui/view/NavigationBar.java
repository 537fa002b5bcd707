/*
 * A constraint-based container that paints its own background: a filled shape casting a soft
 * shadow upward, optionally with a curved hump rising in the middle of its top edge. onMeasure
 * grows the height by the shadow radius and the hump to leave space above the content for them.
 * onLayout caches the size, and onDraw rebuilds one path from that cached size on every draw. Its
 * fill color is set through setBackgroundColor rather than the normal view background.
 */
package com.dalvevio.msp.main.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevio.msp.main.R;

public class NavigationBar extends ConstraintLayout {

    private final Paint paint;
    private final Path path;

    private int bulgeHeight;
    private final int shadowRadius;
    private int backgroundColor;

    private int viewWidth;
    private int viewHeight;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar);

        bulgeHeight = typedArray.getDimensionPixelSize(R.styleable.NavigationBar_bulgeHeight, 0);
        shadowRadius = typedArray.getDimensionPixelSize(R.styleable.NavigationBar_shadowRadius, dpToPx(8));
        backgroundColor = typedArray.getColor(R.styleable.NavigationBar_backgroundColor, Color.WHITE);

        typedArray.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The negative y offset casts the shadow upward, into the shadowRadius strip reserved at
        // the top.
        paint.setShadowLayer(shadowRadius, 0, dpToPx(-4), Color.parseColor("#24b8b8b8"));

        path = new Path();

        // ViewGroups skip onDraw by default; without this line, the shape and shadow are never
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        heightSize = heightSize + shadowRadius;

        if (bulgeHeight > 0) {
            heightSize = heightSize + bulgeHeight;
        }

        // An exact height is raised by the shadow and bulge before the children see it: 56 px with
        // an 8 px shadow and no bulge becomes 64 px.
        if (heightMode == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // Wrap content: the content's own height, plus the shadow and the bulge.
            heightSize = getMeasuredHeight() + heightSize - MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(getMeasuredWidth(), heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached for onDraw, which builds the shape from these values; a draw before the first
        // layout sees zeros.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.reset();

        // The flat top sits at y = bulgeHeight + shadowRadius and bends up near the middle. For a
        // 1080 px width, the flat part ends at 385, the rise reaches y = bulgeHeight at 450, and
        // the hump spans 450 to 630.
        if (bulgeHeight > 0) {
            int topPadClose = (int) (viewWidth / 2.8);
            int topPadOpen = (int) (viewWidth / 2.6);

            int padSpace = (int) (viewWidth / 2.4);

            path.moveTo(0f, bulgeHeight + shadowRadius);

            path.lineTo(topPadClose, bulgeHeight + shadowRadius);
            path.quadTo(topPadOpen, bulgeHeight + shadowRadius, padSpace, bulgeHeight);

            // The control point sits 8 dp above the view's top edge, so the curve peaks at
            // bulgeHeight / 2 - 4 dp: with a 40 px bulge at density 1, that is y = 16.
            path.quadTo(viewWidth / 2, dpToPx(-8), viewWidth - padSpace, bulgeHeight);

            path.quadTo(viewWidth - topPadOpen, bulgeHeight + shadowRadius, viewWidth - topPadClose, bulgeHeight + shadowRadius);
            path.lineTo(viewWidth, bulgeHeight + shadowRadius);

            path.lineTo(viewWidth, viewHeight);
            path.lineTo(0f, viewHeight);
        } else {
            // Without a bulge, the shape is a rectangle starting just below the shadow strip.
            path.moveTo(0f, shadowRadius);
            path.lineTo(viewWidth, shadowRadius);
            path.lineTo(viewWidth, viewHeight);

            path.lineTo(0f, viewHeight);
            path.lineTo(0f, shadowRadius);
        }

        path.close();

        canvas.drawPath(path, paint);
    }

    private int dpToPx(float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());

        return px;
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }

    public void setBulgeHeight(int bulgeHeight) {
        // Takes dp, whereas the XML attribute is read in pixels. It only redraws, so the extra
        // height added in onMeasure follows at the next measure pass.
        this.bulgeHeight = dpToPx(bulgeHeight);
        invalidate();
    }
}
