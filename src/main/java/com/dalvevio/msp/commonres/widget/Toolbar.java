/*
 * A title bar that inflates widget_toolbar into itself. The constructor reads styled attributes
 * into fields, finds the child views and applies those fields to them, then wires a throttled
 * click stream to each clickable child. The listener fields are read at click time, so listeners
 * may be set at any point after construction. The right side has two slots, each with a text and
 * an icon: slot 0 holds the *1 views and slot 1 the *0 views. setRightBtnVisibility hides and
 * later restores those four views, using a set that remembers which ones it hid.
 */
package com.dalvevio.msp.commonres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevio.msp.commonres.R;
import com.dalvevio.msp.commonres.ScreenUtils;
import com.jakewharton.rxbinding4.view.RxView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * description:标题栏
 */
public class Toolbar extends ConstraintLayout {

    private ImageView mBackIv, mRightIv1, mRightIv0;
    private TextView mTitleTv, mRightTv1, mLeftTv, mRightTv0;
    private View mBottomLine;
    /** The right buttons that setRightBtnVisibility(false) hid, for setRightBtnVisibility(true) to show again. */
    private final Set<View> mHiddenRightBtns = new HashSet<>();

    private String mTitleText, mRightText, mLeftText;

    /**
     * These hold resource ids, not resolved values; they are resolved into colors and pixel sizes
     * when the text views are set up.
     */
    private int mTitleTextSizeId, mTitleTextColorId, mRightTextSizeId, mRightTextColorId, mLeftTextSizeId, mLeftTextColorId;
    /**
     * mBackgroundColor is a resource id passed to getDrawable, and mPadding is a dimen resource
     * id.
     */
    private int mBackgroundColor, mPadding;
    private int mRightIconId;
    /**
     * This is -1 when the attribute is absent, which the > 0 checks treat as "keep the layout's
     * icon".
     */
    private int mBackIconId;

    private boolean mShowBack;

    private OnBackClickListener onBackListener;
    private OnLefTvClickListener onLeftTvListener;
    private OnTitleClickListener onTitleListener;
    private OnRightViewClickListener onRightViewListener;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every Toolbar instance is given this same id.
        setId(R.id.toolbar);
        // The order matters: attributes must be read before initViewData applies them, and the
        // views must exist before initListener subscribes to their clicks.
        initAttrs(context, attrs);
        initView(context);
        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.Toolbar);
        mShowBack = tArray.getBoolean(R.styleable.Toolbar_show_back, true);
        mBackgroundColor = tArray.getResourceId(R.styleable.Toolbar_bg_color, R.color.white);
        mPadding = tArray.getResourceId(R.styleable.Toolbar_padding, R.dimen.dimen_0dp);
        mBackIconId = tArray.getResourceId(R.styleable.Toolbar_back_icon, -1);
        mLeftText = tArray.getString(R.styleable.Toolbar_left_text);
        mLeftTextSizeId = tArray.getResourceId(R.styleable.Toolbar_left_text_size, R.dimen.toolbar_sub_title_size);
        mLeftTextColorId = tArray.getResourceId(R.styleable.Toolbar_left_text_color, R.color.white);
        mTitleText = tArray.getString(R.styleable.Toolbar_title);
        mTitleTextSizeId = tArray.getResourceId(R.styleable.Toolbar_title_text_size, R.dimen.toolbar_title_size);
        mTitleTextColorId = tArray.getResourceId(R.styleable.Toolbar_title_text_color, R.color.color_333333);
        mRightText = tArray.getString(R.styleable.Toolbar_right_text);
        mRightTextSizeId = tArray.getResourceId(R.styleable.Toolbar_right_text_size, R.dimen.toolbar_sub_title_size);
        mRightTextColorId = tArray.getResourceId(R.styleable.Toolbar_right_text_color, R.color.white);
        mRightIconId = tArray.getResourceId(R.styleable.Toolbar_right_icon, -1);
        tArray.recycle();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly to the toolbar.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_toolbar, this);

        mBackIv = view.findViewById(R.id.toolbar_back_iv);
        mLeftTv = view.findViewById(R.id.toolbar_left_tv);
        mTitleTv = view.findViewById(R.id.toolbar_title);
        mRightTv1 = view.findViewById(R.id.toolbar_right_tv_1);
        mRightTv0 = view.findViewById(R.id.toolbar_right_tv_0);
        mRightIv1 = view.findViewById(R.id.toolbar_right_iv_1);
        mRightIv0 = view.findViewById(R.id.toolbar_right_iv_0);
        mBottomLine = view.findViewById(R.id.toolbar_bottom_line);
        // This draws the title in a synthetic bold weight through its paint.
        mTitleTv.getPaint().setFakeBoldText(true);
        initViewData(context);
    }

    private void initViewData(Context context) {
        if (mBackIconId > 0) {
            mBackIv.setImageResource(mBackIconId);
        }
        if (mShowBack) {
            mBackIv.setVisibility(VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the back button keeps its space and the other views stay in
            // place.
            mBackIv.setVisibility(INVISIBLE);
        }
        setBackground(getResources().getDrawable(mBackgroundColor));
        // The dimen is read in pixels, then passed through ScreenUtils.scale before being used as
        // horizontal padding.
        int padding = ScreenUtils.scale(context, (int) getResources().getDimension(mPadding));
        // Only horizontal padding is set; top and bottom are forced to 0.
        setPadding(padding, 0, padding, 0);
        initLeftTv();
        initTitleTv();
        initRightTv();
        // Only the slot 0 icon is set up from attributes; mRightIv0 and mRightTv0 keep what the
        // layout gives them.
        if (mRightIconId > 0) {
            mRightIv1.setImageResource(mRightIconId);
            mRightIv1.setVisibility(VISIBLE);
        } else {
            mRightIv1.setVisibility(GONE);
        }
    }

    private void initLeftTv() {
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftTv.setText(mLeftText);
            mLeftTv.setTextColor(getResources().getColor(mLeftTextColorId));
            mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mLeftTextSizeId));
            mLeftTv.setVisibility(VISIBLE);
        } else {
            mLeftTv.setVisibility(GONE);
        }
    }

    /**
     * There is no else branch: an empty title leaves the layout's own text and visibility, whereas
     * the left and right texts go GONE.
     */
    private void initTitleTv() {
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitleTv.setText(mTitleText);
            mTitleTv.setTextColor(getResources().getColor(mTitleTextColorId));
            mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mTitleTextSizeId));
            mTitleTv.setVisibility(VISIBLE);
        }
    }

    private void initRightTv() {
        if (!TextUtils.isEmpty(mRightText)) {
            mRightTv1.setText(mRightText);
            mRightTv1.setTextColor(getResources().getColor(mRightTextColorId));
            mRightTv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(mRightTextSizeId));
            mRightTv1.setVisibility(VISIBLE);
        } else {
            mRightTv1.setVisibility(GONE);
        }
    }

    private void initListener() {
        // throttleFirst passes the first click and drops further clicks within the next second.
        // For example, two taps 300ms apart call the listener once.
        RxView.clicks(mBackIv )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    // A click with no listener set is simply ignored.
                    if (onBackListener != null) {
                        onBackListener.onBackClick();
                    }
                });
        RxView.clicks(mLeftTv )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onLeftTvListener != null) {
                        onLeftTvListener.onLeftTvClick();
                    }
                });
        RxView.clicks(mTitleTv )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onTitleListener != null) {
                        onTitleListener.onTitleClick();
                    }
                });
        RxView.clicks(mRightTv1 )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onRightViewListener != null) {
                        // mRightTv1 and mRightIv1 report position 0; the *0 views below report 1.
                        onRightViewListener.onRightViewClick(mRightTv1, 0);
                    }
                });
        RxView.clicks(mRightIv1 )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onRightViewListener != null) {
                        onRightViewListener.onRightViewClick(mRightIv1, 0);
                    }
                });
        RxView.clicks(mRightTv0 )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onRightViewListener != null) {
                        onRightViewListener.onRightViewClick(mRightTv0, 1);
                    }
                });
        RxView.clicks(mRightIv0 )
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(l -> {
                    if (onRightViewListener != null) {
                        onRightViewListener.onRightViewClick(mRightIv0, 1);
                    }
                });
    }

    public void setTitleText(String title) {
        // This changes only the text, not the visibility or the style applied in initTitleTv.
        mTitleTv.setText(title);
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public TextView getLeftTv() {
        return mLeftTv;
    }

    /**
     * This acts on mRightTv1 only and does not update mHiddenRightBtns.
     */
    public void showRightTv() {
        mRightTv1.setVisibility(VISIBLE);
    }

    public void hideRightTv() {
        mRightTv1.setVisibility(GONE);
    }

    public ImageView getBackIv() {
        return mBackIv;
    }

    public TextView getRightTv1() {
        return mRightTv1;
    }

    public ImageView getRightIv1() {
        return mRightIv1;
    }

    public TextView getRightTv0() {
        return mRightTv0;
    }

    public ImageView getRightIv0() {
        return mRightIv0;
    }

    /**
     * 设置返回按钮的可见
     */
    public void setBackIvVisibility(boolean isvisibility) {
        // Hidden means INVISIBLE here, so the space stays reserved, as in initViewData.
        mBackIv.setVisibility(isvisibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void setBottomLineVisibility(boolean isvisibility) {
        // The bottom line is also hidden as INVISIBLE, not GONE.
        mBottomLine.setVisibility(isvisibility ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 动态修改返回图标
     *
     * @param backIconId 返回图标
     */
    public void setBackIvResource(int backIconId) {
        mBackIv.setImageResource(backIconId);
    }

    /**
     * 设置左键监听
     *
     * @param l 左键监听回调
     */
    public void setOnBackClickListener(OnBackClickListener l) {
        onBackListener = l;
    }

    /**
     * 左文本监听
     *
     * @param l 左文本监听回调
     */
    public void setOnleftTvClickListener(OnLefTvClickListener l) {
        onLeftTvListener = l;
    }

    /**
     * 标题监听
     *
     * @param l 标题监听回调
     */
    public void setOnTitleClickListener(OnTitleClickListener l) {
        onTitleListener = l;
    }

    /**
     * 右侧视图监听
     *
     * @param l 右侧视图监听回调
     */
    public void setOnRightViewClickListener(OnRightViewClickListener l) {
        onRightViewListener = l;
    }

    /**
     * 设置右边按钮是否可见
     *
     * @param visible true 可见 false 隐藏
     */
    public void setRightBtnVisibility(boolean visible) {
        // Hiding takes the buttons that are shown (isShown() is false when the view or any ancestor
        // is not VISIBLE, or the view is not attached) and remembers them; showing brings back just
        // those, so a button that was never shown stays hidden.
        if (visible ? mHiddenRightBtns.remove(mRightIv0) : mRightIv0.isShown() && mHiddenRightBtns.add(mRightIv0)) {
            // Example: with mRightIv0 shown, hiding adds it to the set and makes it GONE, and
            // showing removes it and makes it VISIBLE. Hiding a second time finds it not shown and
            // does nothing.
            mRightIv0.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible ? mHiddenRightBtns.remove(mRightIv1) : mRightIv1.isShown() && mHiddenRightBtns.add(mRightIv1)) {
            mRightIv1.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible ? mHiddenRightBtns.remove(mRightTv0) : mRightTv0.isShown() && mHiddenRightBtns.add(mRightTv0)) {
            mRightTv0.setVisibility(visible ? VISIBLE : GONE);
        }
        if (visible ? mHiddenRightBtns.remove(mRightTv1) : mRightTv1.isShown() && mHiddenRightBtns.add(mRightTv1)) {
            mRightTv1.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    //---------------------------------------------- listener -----------------------------------------------------

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnLefTvClickListener {
        void onLeftTvClick();
    }

    public interface OnTitleClickListener {
        void onTitleClick();
    }

    /**
     * The clicked child is passed as view, so one listener can serve all four right-side views and
     * tell them apart.
     */
    public interface OnRightViewClickListener {
        //position: mRightTv1、mRightIv1 为 0，mRightTv0、mRightIv0 为 1
        void onRightViewClick(View view, int position);
    }
}
