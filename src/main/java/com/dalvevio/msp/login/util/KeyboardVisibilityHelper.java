/*
 * Detects the soft keyboard by listening to the layout passes of an activity's content view and
 * comparing the visible window frame with the root view's height. The listener is registered in
 * the constructor, and setVisibilityListener can attach a callback afterwards. Callbacks fire only
 * when the inferred state changes, and they continue until unregisterListener is called.
 */
package com.dalvevio.msp.login.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.SizeUtils;

public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;
    private OnVisibilityChangedListener visibilityListener;

    boolean keyboardVisible = false;

    /**
     * If the activity is null or its content view is not found, the helper stays unregistered and
     * unregisterListener does nothing.
     */
    public KeyboardVisibilityHelper(Activity activity) {

        if (activity == null) {
            return;
        }
        contentView = findContentView(activity);
        if (contentView != null) {
            registerListener();
        }
    }

    private View findContentView(Activity activity) {
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void registerListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // For example, a root height of 1920 px with a visible frame from top 0 to bottom 1100
        // hides 820 px. At 3 px per dp the threshold is 300 px, so the keyboard counts as shown.
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        // 可见区域比根视图矮出 100 以上时视为软键盘弹出
        if (contentView.getRootView().getHeight() - (r.bottom - r.top) > SizeUtils.dp2px(100.0F)) {
            // Only the change from hidden to shown is reported, so repeated layouts while the
            // keyboard stays shown produce no callback.
            if (!keyboardVisible) {
                keyboardVisible = true;
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(true);
                }
            }
        } else if (keyboardVisible) {
            keyboardVisible = false;
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(false);
            }
        }
    }

    public void unregisterListener() {
        if (contentView != null) {
            // The API check picks removeOnGlobalLayoutListener where it exists and the older
            // removeGlobalOnLayoutListener otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    public KeyboardVisibilityHelper setVisibilityListener(OnVisibilityChangedListener listener) {
        this.visibilityListener = listener;
        return this;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visibility);
    }
}
