/*
 * A statistics card that shows a title, an English title with a highlighted first letter, a count,
 * an arrow icon and a FassProgressBar. The constructor reads the XML attributes into fields first,
 * then inflates the layout and applies them, so initView depends on initAttrs having run. After
 * that, callers set the bar's maximum with setMaxProgress and push data with setFassData.
 * setFassData splits a count into a base progress and an added segment, whose "+n" label the bar
 * draws.
 */
package com.dalvevio.msp.fass.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevio.msp.fass.R;

public class FassDigitalizationView extends FrameLayout{

	/**
	 * A color resource id, not a color value; it is resolved through getResources().getColor
	 * wherever it is used.
	 */
	private int mThemeColor;
	/**
	 * -1 means the attribute was absent, and the layout's own arrow image is kept.
	 */
	private int mArrowIconId;
	/**
	 * -1 means the attribute was absent, and the bar keeps its default progress drawable.
	 */
	private int mProgressDrawable;
	private TextView mTvName;
	private TextView mTvEnglishName;
	private TextView mTvNumber;
	private FassProgressBar mProgressBar;
	private String mTitleText;
	private String mTitleEnglishText;
	private String mTotalNumber;

	public FassDigitalizationView(Context context) {
		this(context,null);
	}

	public FassDigitalizationView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public FassDigitalizationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Must come before initView, which reads every field filled here.
		initAttrs(context,attrs);
		initView(context);
	}

	private void initAttrs(Context context, AttributeSet attrs){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FassDigitalizationView);
		mThemeColor = a.getResourceId(R.styleable.FassDigitalizationView_fass_theme_color, R.color.color_4fc6b3);
		mArrowIconId = a.getResourceId(R.styleable.FassDigitalizationView_fass_arrow_icon, -1);
		mProgressDrawable = a.getResourceId(R.styleable.FassDigitalizationView_fass_progress_drawable, -1);
		mTitleText = a.getString(R.styleable.FassDigitalizationView_fass_title_cn);
		mTitleEnglishText = a.getString(R.styleable.FassDigitalizationView_fass_title_english);
		mTotalNumber = a.getString(R.styleable.FassDigitalizationView_fass_total_number);
		a.recycle();
	}

	private void initView(Context context) {
		// Passing this as the root attaches the inflated layout as children of this FrameLayout,
		// so v is this view.
		View v = LayoutInflater.from(context).inflate(R.layout.fass_widget_digitalization, this);
		TextView tvFirstLetter = v.findViewById(R.id.tv_first_letter);
		mTvEnglishName = v.findViewById(R.id.tv_title_english);
		// A non-empty English title is split in two: "Find" shows "F" bold in the theme color and
		// "ind" next to it. A null or empty title leaves both views as laid out.
		if (!TextUtils.isEmpty(mTitleEnglishText)){
			tvFirstLetter.setTextColor(getResources().getColor(mThemeColor));
			tvFirstLetter.getPaint().setFakeBoldText(true);
			tvFirstLetter.setText(mTitleEnglishText.substring(0,1));
			mTvEnglishName.setText(mTitleEnglishText.substring(1));
		}
		mTvName = v.findViewById(R.id.tv_title);
		mTvName.setText(mTitleText);
		mTvNumber = v.findViewById(R.id.tv_number);
		if (!TextUtils.isEmpty(mTotalNumber)){
			mTvNumber.setText(mTotalNumber);
		}
		ImageView ivArrow = v.findViewById(R.id.iv_arrow);
		if (mArrowIconId != -1){
			ivArrow.setImageResource(mArrowIconId);
		}

		mProgressBar = v.findViewById(R.id.progress_bar);

		if (mProgressDrawable != -1){
			mProgressBar.setProgressDrawable(getResources().getDrawable(mProgressDrawable));
		}
	}

	/**
	 * Call before setFassData; otherwise the progress values are clamped against the bar's current
	 * maximum.
	 */
	public void setMaxProgress(int max){
		mProgressBar.setMax(max);
	}

	/**
	 * With max 100, count 30 and addCount 5, the bar shows progress 25 and secondary progress 30,
	 * the label reads "+5", and the number text shows 30.
	 */
	public void setFassData(int count,int addCount){
		mTvNumber.setText(String.valueOf(count));
		mProgressBar.setProgress(count - addCount);
		mProgressBar.setAddAmount(addCount);
		// Reads the progress back after ProgressBar has clamped it, so the added segment starts
		// where the primary bar actually ends.
		mProgressBar.setSecondaryProgress(mProgressBar.getProgress() + addCount);
	}

	public void setFassName(String name){
		if (!TextUtils.isEmpty(name)){
			mTvName.setText(name);
		}
	}

	/**
	 * Replaces the English title text and enlarges and colors only its first character, 1.5 times
	 * size in the theme color. Null or empty labels are ignored.
	 */
	public void setFassLabel(String label){
		if (!TextUtils.isEmpty(label)){
			SpannableStringBuilder builder = new SpannableStringBuilder(label);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(mThemeColor)),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			builder.setSpan(new RelativeSizeSpan(1.5f),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTvEnglishName.setText(builder);
		}
	}
}
