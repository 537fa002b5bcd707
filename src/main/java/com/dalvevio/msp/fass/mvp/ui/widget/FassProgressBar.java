/*
 * A ProgressBar that draws a white "+n" label centered in the segment between the primary and
 * secondary progress. The amount comes from setAddAmount, and zero draws the plain bar only. If
 * that segment is narrower than the label plus 8dp, onDraw widens the secondary progress. When the
 * widened segment would pass the maximum, onDraw also pulls the primary progress back.
 */
package com.dalvevio.msp.fass.mvp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.calvatra.arms.utils.ServiceProviderFactory;

public class FassProgressBar extends ProgressBar{

	private Paint mPaint;
	private Rect mRect;
	private int mAddAmount;

	public FassProgressBar(Context context) {
		this(context,null);
	}

	public FassProgressBar(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public FassProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initText();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No label is drawn when there is nothing added.
		if (mAddAmount == 0) return;
		String text = "+" + mAddAmount;
		mPaint.getTextBounds(text,0,text.length(),mRect);
		int progressDiff = getSecondaryProgress() - getProgress();
		// Progress is converted to pixels: width 300, max 100 and progress 25 give x = 75. A
		// secondary progress of 30 gives a 15 px segment.
		float x = getWidth() * getProgress() / getMax();
		float width = getWidth() * ((float) progressDiff / getMax());
		float textwidth = mRect.width() + ServiceProviderFactory.dp2px(getContext(),8);
		// Widen the secondary segment so the "+n" label fits inside it
		if (width < textwidth){
			// Turns the needed pixel width back into progress units: a 40 px label on a 300 px bar
			// with max 100 needs 13.33 units, so the secondary progress becomes 38.
			float addPro = getMax() * textwidth / getWidth();
			setSecondaryProgress((int) (getProgress() + addPro));
			float secondaryPro = getProgress() + addPro;
			// Near the end of the bar, for example progress 95 plus 13.33 units, the primary
			// progress moves back to 86. This keeps the widened segment inside the bar.
			if (secondaryPro > getMax()){
				setProgress((int) (getMax() - addPro));
			}
			// Recomputed because the progress values may have changed above.
			x = getWidth() * getProgress() / getMax();
			width = getWidth() * ((float) (getSecondaryProgress() - getProgress()) / getMax());
		}
		// Subtracting the text bounds' center puts the label's middle at the segment's middle
		// horizontally and at the view's middle vertically.
		canvas.drawText(text, x + width / 2.0f - mRect.centerX(), getHeight() / 2.0f - mRect.centerY(), mPaint);
	}

	private void initText() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(ServiceProviderFactory.sp2px(getContext(), 11));
		mRect = new Rect();
	}

	/**
	 * Does not request a redraw by itself; setFassData sets the secondary progress right after
	 * calling this.
	 */
	public void setAddAmount(int addAmount){
		mAddAmount = addAmount;
	}
}
