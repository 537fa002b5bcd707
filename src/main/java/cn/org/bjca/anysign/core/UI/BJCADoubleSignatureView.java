/*
 * Builds a two-pad handwriting screen entirely in code, with every size derived from the screen
 * pixels that BJCAAnySignConfigManager reports, multiplied by scale. The layout has four strips: a
 * top bar (back, title, confirm), a strip that shows written characters in a DoubleSignEditText
 * with a delete button, two side-by-side signature pads, and a tip line. Each pad's touch listener
 * starts or restarts its own CountdownThread, and a timeout posts that pad to handler. The click
 * listeners read this object's package-private fields directly. The screen lives in rootLayout
 * rather than in this LinearLayout, so callers add getDoubleSignLinearLayout() to their window.
 */
package cn.org.bjca.anysign.core.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.org.bjca.anysign.component.signatureview.AnySignSignatureView;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignImgType;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignDoubleViewListener;
import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;
import cn.org.bjca.anysign.core.utils.BJCAAnysignUtils;
import cn.org.bjca.anysign.core.utils.CountdownThread;

import java.util.ArrayList;

public class BJCADoubleSignatureView extends LinearLayout {
	
	/**
	 * Source of screen size and drawables; distroy clears its buffer and nulls it.
	 */
	private BJCAAnySignConfigManager configManager;
	
	private LinearLayout rootLayout;
	/**
	 * Both pads share the same size and background, and setPenColor and setPenSize always update
	 * them together.
	 */
	AnySignSignatureView firstSignView,secondSignView;
	private Button backButton;//返回按钮
	private Button confirmButton;//确定按钮
	private Button deleteButton;//删除按钮
	int penColor = Color.BLACK;
	/**
	 * Height shared by the bar, the character strip and the tip strip: 10% of viewHeight each,
	 * while the pad row takes 70%.
	 */
	int barHeight; 
	/**
	 * Created in the constructor before initView, so it already exists when a pad timer fires and
	 * sends its Message here.
	 */
	Handler handler;
	BJCAAnysignUtils utils;
	/**
	 * One entry per written character, paired with the chunks in signEditText; DeleteClickListener
	 * removes index chunkCount-1 together with the last chunk.
	 */
	ArrayList<ScaleBitmapAndPoints> points = new ArrayList<ScaleBitmapAndPoints>();
	/**
	 * Null until the first touch on the matching pad, when its touch listener creates it.
	 */
	CountdownThread firstSignThread,secondSignThread;
	/**
	 * Set through setActivity; the back button calls finish on it, so it has to be set before the
	 * screen can be cancelled.
	 */
	Activity activity;
	BJCAAnySignDoubleViewListener listener;
	HorizontalScrollView scrollView;
	DoubleSignEditText signEditText;
	AnySignImgType imgType = AnySignImgType.SIGN_IMG;

	private int strokeCount;
	
	
	
	/**
	 * scale is the fraction of screen width and height the layout uses: 0.8 on a 1080x1920 screen
	 * gives an 864x1536 root. title must be non-null because its length is read while sizing.
	 */
	public BJCADoubleSignatureView(Context context,double scale,String title) {
		super(context);
		handler = new MessageHandler(this);
		initView(context,scale,title);
	}

	/**
	 * Attaches the same five listeners that initView attaches at its end.
	 */
	private void setListeners(){
		firstSignView.setOnTouchListener(new FirstSignTouchListener(this));
		secondSignView.setOnTouchListener(new SecondSignTouchListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		backButton.setOnClickListener(new CancelClickListener(this));
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}

	private void initView(Context context,double scale,String title){

		configManager = BJCAAnySignConfigManager.getInstance(context);
		int viewWidth = (int) (configManager.getScreenWidthPixals() * scale);
		int viewHeight = (int) (configManager.getScreenHeightPixals() * scale);
		// With viewHeight 1536 this gives 153 px.
		barHeight = (int) (0.1 * viewHeight);
		int titleSize;
		LinearLayout.LayoutParams rootparams;
		// Used for the back and confirm margins, the tip indent and the three spacer views between
		// pads; 43 px for an 864 px width.
		int centerMargin = (int) (0.05 * viewWidth);
		//整体布局
		rootLayout = new LinearLayout(context);
		rootparams  = new LinearLayout.LayoutParams(viewWidth, viewHeight);
		rootLayout.setLayoutParams(rootparams);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout barLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams barparams  = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
		barparams.addRule(RelativeLayout.START_OF);
		barLayout.setLayoutParams(barparams);
		barLayout.setGravity(Gravity.CENTER_VERTICAL);
		//返回按钮
		backButton = new Button(context);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				(int) (barHeight*0.8), (int) (barHeight*0.8));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = centerMargin;
		backButton.setLayoutParams(backParams);
		backButton.setBackground(configManager.getDoubleViewBack());   //设置返回按钮背景图片
		
		//中间标题布局
		TextView titleView = new TextView(context); 
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleView.setLayoutParams(titleParams);
		titleView.setText(title);
		TextPaint paint = new TextPaint(titleView.getPaint());
		Rect rect = new Rect();
		// Starts from the measured pixel height of the title text and grows it by one until three
		// times it reaches barHeight: with barHeight 153 and a measured 40, titleSize ends at 51.
		// A measured height already above a third of the bar is kept as is.
		paint.getTextBounds(title,0,title.length(),rect);
		titleSize = rect.height();
		while (titleSize*3 < barHeight){
			titleSize++;
		}
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
		titleView.setTextColor(Color.BLACK);
				
		//确定按钮布局
		confirmButton = new Button(context);
		RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(barHeight * 0.7));
		confirmParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		confirmParams.addRule(RelativeLayout.CENTER_VERTICAL);
		confirmParams.rightMargin = centerMargin;
		confirmButton.setLayoutParams(confirmParams);
		confirmButton.setText("确定");
		confirmButton.setTextColor(Color.WHITE);
		// Integer arithmetic: 51*2/3 gives 34 px.
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize*2/3);
		confirmButton.setPadding(0, 0, 0, 0);
		// Eight radii, one x/y pair per corner, give the confirm button 50 px rounded corners.
		float[] outerR = new float[] { 50, 50, 50, 50, 50, 50, 50, 50 };
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(Color.parseColor("#70C7B4"));
		drawable.getPaint().setStyle(Paint.Style.FILL);
		confirmButton.setBackground(drawable);
		
		barLayout.addView(backButton);
		//用于处理标题过长
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,0);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,0);
		titleView.measure(widthSpec,heightSpec);

		int titleWidth = titleView.getMeasuredWidth();
		int maxTitleWidth = (int) (0.6*viewWidth);
		ViewGroup titleLayout;
		// Titles at least 60% of viewWidth go into a ScrollView with its scroll bar hidden.
		// Shorter ones go into a RelativeLayout. The container is maxTitleWidth by 80% of the bar
		// in both branches.
		if (titleWidth >= maxTitleWidth){
			ScrollView titleScroll = new ScrollView(context);
			titleLayout = titleScroll;
			RelativeLayout.LayoutParams titleScrollViewParams = new RelativeLayout.LayoutParams(
					maxTitleWidth, (int)(barHeight*0.8));
			titleScrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleScroll.setLayoutParams(titleScrollViewParams);
			titleScroll.setVerticalScrollBarEnabled(false);
			titleScroll.addView(titleView);
		}
		else{
			RelativeLayout titleLinearLayout = new RelativeLayout(context);
			titleLayout = titleLinearLayout;
			RelativeLayout.LayoutParams titleScrollViewParams = new RelativeLayout.LayoutParams(
					maxTitleWidth, (int)(barHeight*0.8));
			titleScrollViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			titleLinearLayout.setLayoutParams(titleScrollViewParams);
			titleLinearLayout.addView(titleView);
		}
		barLayout.addView(titleLayout);
		
		barLayout.addView(confirmButton);
		
		//已书写字符显示栏
		LinearLayout codeLinear = new LinearLayout(context);
		LinearLayout.LayoutParams codeParams = new LinearLayout.LayoutParams(
				viewWidth,barHeight);
		codeLinear.setLayoutParams(codeParams);
		codeLinear.setBackgroundColor(Color.rgb(248, 248, 248));

		scrollView = new HorizontalScrollView(context);
		// The scroll area takes 90% of the width and the delete container (below) the other 10%,
		// filling the strip.
		LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
				(int)(0.9*viewWidth), barHeight);
		scrollView.setLayoutParams(scrollParams);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT); 
		

		signEditText = new DoubleSignEditText(context);
		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, barHeight);
		signEditText.setLayoutParams(editParams);
		signEditText.setBackgroundColor(Color.TRANSPARENT);
		
		signEditText.setMaxLines(1);
		signEditText.setSingleLine();
		// Disabled and single-line: it only shows the chunk images that DoubleSignEditText
		// inserts, and it changes through the delete button rather than through typing.
		signEditText.setEnabled(false);
		signEditText.setPadding(0, 0, 0, 0);

		LinearLayout deleteButtonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams deleteButtonParms = new LinearLayout.LayoutParams(
				(int)(viewWidth*0.1), barHeight);
		deleteButtonLayout.setLayoutParams(deleteButtonParms);
		deleteButtonLayout.setGravity(Gravity.CENTER);
		deleteButton = new Button(context);
		deleteButton.setBackground(configManager.getDoubleViewDelete());
		LinearLayout.LayoutParams deleteparams = new LinearLayout.LayoutParams(
				(int) (viewHeight*0.09), (int) (viewHeight*0.06));
		deleteButton.setLayoutParams(deleteparams);
		deleteButtonLayout.addView(deleteButton);

		
		scrollView.addView(signEditText);
		codeLinear.addView(scrollView);

		codeLinear.addView(deleteButtonLayout);
		
		//签名区域
		LinearLayout signLinearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams squareParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,(int) (viewHeight*0.7));
		signLinearLayout.setLayoutParams(squareParams);
		signLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		signLinearLayout.setBackgroundColor(Color.WHITE);
		signLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

		// Three spacer views of centerMargin each surround the pads, and the rest is split in two:
		// (864 - 3*43) / 2 = 367 px.
		int signViewWidth = (int) ((viewWidth - centerMargin*3)/2);
		// 85% of the 70% pad row: 1536 * 0.595 gives 913 px, leaving vertical room inside the row.
		int signViewHeight = (int) (viewHeight*0.7*0.85);
		firstSignView = new AnySignSignatureView(context);
		firstSignView.setWidth(signViewWidth);
		firstSignView.setHeight(signViewHeight);
		firstSignView.setBackground(configManager.getDoubleViewMizige());

		// One LayoutParams object shared by the three spacer views.
		LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(
				centerMargin, LinearLayout.LayoutParams.MATCH_PARENT);
		View lineView1 = new  View(context);
		lineView1.setLayoutParams(viewparams);

		View lineView2 = new  View(context);
		lineView2.setLayoutParams(viewparams);
		secondSignView = new AnySignSignatureView(context);
		secondSignView.setWidth(signViewWidth);
		secondSignView.setHeight(signViewHeight);
		secondSignView.setBackground(configManager.getDoubleViewMizige());

		FrameLayout firstViewLayout = new FrameLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(signViewWidth,signViewHeight);
		firstViewLayout.setLayoutParams(layoutParams);
		firstViewLayout.setBackgroundColor(Color.rgb(248, 248, 248));
		firstViewLayout.addView(firstSignView);
		FrameLayout secondViewLayout = new FrameLayout(context);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(signViewWidth,signViewHeight);
		secondViewLayout.setLayoutParams(layoutParams1);
		secondViewLayout.setBackgroundColor(Color.rgb(248, 248, 248));
		secondViewLayout.addView(secondSignView);

		View lineView3 = new  View(context);
		lineView3.setLayoutParams(viewparams);
		signLinearLayout.addView(lineView1);
		signLinearLayout.addView(firstViewLayout);
		signLinearLayout.addView(lineView2);
		signLinearLayout.addView(secondViewLayout);
		signLinearLayout.addView(lineView3);


		//底部提示
		LinearLayout tipLinear = new LinearLayout(context);
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, barHeight);
		textparams.gravity = Gravity.CENTER_VERTICAL;
		textparams.leftMargin = centerMargin;
		tipLinear.setLayoutParams(textparams);
		TextView tipText = new TextView(context);
		tipText.setText("*书写区域可连续书写两个字符，不分先后");
		tipText.setTextColor(Color.rgb(255, 197, 128));
		tipLinear.addView(tipText);
		

		// Added top to bottom in display order, since rootLayout is vertical.
		rootLayout.addView(barLayout);
		rootLayout.addView(codeLinear);
		rootLayout.addView(signLinearLayout);
		rootLayout.addView(tipLinear);

		// Listeners go on last, after every view they reach through this object exists.
		firstSignView.setOnTouchListener(new FirstSignTouchListener(this));

		secondSignView.setOnTouchListener(new SecondSignTouchListener(this));

		deleteButton.setOnClickListener(new DeleteClickListener(this));
		
		backButton.setOnClickListener(new CancelClickListener(this));
		
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	
	/**
	 * Clears the character strip, both pads' drawings and backgrounds, the points list and the
	 * config manager's buffer, then nulls each field. The null checks make a second call harmless.
	 * Later calls that reach these fields, such as setPenColor or a delete click, find null, so
	 * this belongs at the end of the screen's life, as in CancelClickListener.
	 */
	public void distroy(){
		if (signEditText != null){
			signEditText.clearText();
			signEditText = null;
		}
		if (firstSignView != null){
			firstSignView.clearDrawing();
			firstSignView.setBackground(null);
			firstSignView = null;
		}
		if (secondSignView != null){
			secondSignView.clearDrawing();
			secondSignView.setBackground(null);
			secondSignView = null;
		}
		if (points != null){
			points.clear();
			points = null;
		}

		if (configManager != null){
			configManager.clearBuffer();
			configManager = null;
		}
	}
	
	/**
	 * Returns the built screen, which the caller must attach; this LinearLayout itself has no
	 * children.
	 */
	public LinearLayout getDoubleSignLinearLayout(){
		return rootLayout;
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	public void setAnySignImgType(AnySignImgType imgType){
		this.imgType = imgType;
	}
	
	public void setDoubleListener(BJCAAnySignDoubleViewListener listener){
		this.listener = listener;
	}
	
	/**
	 * Stores the colour and pushes it to both pads; valid only before distroy, which nulls the
	 * pads.
	 */
	public void setPenColor(int penColor){
		this.penColor = penColor;
		firstSignView.setPenColor(penColor);
		secondSignView.setPenColor(penColor);
	}

	/**
	 * Sets both pads at once; like setPenColor, it needs the pads that distroy nulls.
	 */
	public void setPenSize(int size){
		firstSignView.setPenSize(size);
		secondSignView.setPenSize(size);
	}
	
}
