/*
 * Draws the text as usual, then shrinks the font until the text fits on one line. After each draw
 * it measures the text at trial sizes with its own copy of the view's paint. The space it fits to
 * is the view width minus padding, compound drawable padding and the widths of the compound
 * drawables. It lowers the size one pixel at a time until the text fits, then applies that size to
 * the view.
 */
package com.dalvevio.msp.commonres.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 单行显示的 TextView，文字超出可绘制宽度时逐步缩小字号。
 */

public class SingleLineZoomTextView extends TextView {

    private Paint mPaint;
    private float mTextSize;

    public SingleLineZoomTextView(Context context) {
        this(context, null);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full view width is passed; refitText takes off padding and drawables itself.
        refitText(this.getText().toString(), this.getWidth());
    }

    private void refitText(String text, int textWidth) {
        // Before the first layout the width is 0, so there is nothing to fit yet.
        if (textWidth <= 0) {
            return;
        }

        //获取TextView的字体尺寸大小
        mTextSize = this.getTextSize();

        // Trial sizes are set on this copy, so the view's own paint keeps its size until the final
        // setTextSize.
        mPaint = new Paint();
        mPaint.set(this.getPaint());

        //获取四周的 compound drawable
        Drawable[] drawables = getCompoundDrawables();

        int drawableWidthTotal = 0;
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = drawables[i];
            if (drawable != null) {
                drawableWidthTotal += drawable.getBounds().width();
            }
        }

        //剔除掉drawable和padding的宽度,得到文本可绘制区域的宽度
        int targetTextWidth = textWidth - this.getPaddingLeft()
                - this.getPaddingRight() - this.getCompoundDrawablePadding()
                - drawableWidthTotal;
        // Padding and drawables can take up the whole width; the size is then left unchanged.
        if (targetTextWidth <= 0) {
            return;
        }
        float textLength = getTextLength(mTextSize, text);

        // Example: text 230px wide at size 20 with 200px available gives 19, then 18 and so on,
        // stopping at the first size whose measured width is 200 or less.
        while (textLength > targetTextWidth) {
            mTextSize = mTextSize - 1;
            mPaint.setTextSize(mTextSize);

            textLength = getTextLength(mTextSize, text);
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }

    /**
     * 测量文字宽度
     */
    private float getTextLength(float textSize, String text) {
        // This sets the size on mPaint, so mPaint must already hold the copied paint.
        mPaint.setTextSize(textSize);
        return mPaint.measureText(text);
    }
}
