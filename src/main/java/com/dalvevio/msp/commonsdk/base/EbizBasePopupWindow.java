/*
 * Base PopupWindow that inflates a subclass layout, binds it with ButterKnife and shows it
 * focusable, closable by an outside touch, over a transparent background. The constructor runs
 * init, which sizes the window, creates the content view, calls onViewCreated and only then sets
 * the content. Subclasses shape it through getLayoutId, initSize, onViewCreated and
 * createContentView. From API 24, showAsDropDown sizes the window to the space below the anchor
 * and places it with showAtLocation.
 */
package com.dalvevio.msp.commonsdk.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.calvatra.arms.utils.ServiceProviderFactory;

public abstract class EbizBasePopupWindow extends PopupWindow {
    protected Context context;
    protected String tag = getClass().getSimpleName();

    private View contentView;

    private Bundle arguments;

    public EbizBasePopupWindow(Context context, Bundle arguments) {
        super(context);
        this.context = context;
        this.arguments = arguments;
        // init runs inside the constructor, so the overridden getLayoutId, initSize, onViewCreated
        // and createContentView execute before the subclass's own field initializers and
        // constructor body.
        init();
    }

    private void init() {
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initSize();
        contentView = createContentView();
        onViewCreated(contentView);
        setContentView(contentView);
    }

    protected abstract int getLayoutId();

    protected void onViewCreated(View contentView) {
    }

    public Bundle getArguments() {
        return arguments;
    }


    protected void initSize() {
        // The default fills the screen; override initSize to call setFullScreen(false) for
        // wrap_content.
        setFullScreen(true);
    }

    protected void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected View createContentView() {
        // With a null parent, the root element's layout params from XML are not applied, so the
        // size comes from initSize.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Below API 24 the platform's own drop-down placement is used unchanged.
        if (Build.VERSION.SDK_INT < 24) {
            super.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            // 获取控件位置（相对整个屏幕）
            anchor.getLocationOnScreen(location);
            int startY = location[1];
            // 弹出窗口需要的高度（这里即屏幕高度-弹出窗口顶部的Y坐标）
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // 宽度
            setWidth(dm.widthPixels);
            // 高度
            setHeight(dm.heightPixels - startY - anchor.getHeight());
            // With the anchor top at 300 px, anchor height 100 and screen height 2000, the height
            // is 1600 and y is 400 minus this offset. The offset is 10 dp when the status bar is visible
            // and BarUtils.getStatusBarHeight() otherwise.
            int offsetY;
            // The status-bar check uses ActivityUtils.getTopActivity, not the context passed to
            // the constructor.
            if (BarUtils.isStatusBarVisible(ActivityUtils.getTopActivity())) {
                offsetY = ServiceProviderFactory.dp2px(context, 10.0F);
            } else {
                offsetY = BarUtils.getStatusBarHeight();
            }
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, startY + anchor.getHeight() - offsetY);
        }
    }
}
