/*
 * Keeps an activity's content view above the soft keyboard by resizing it. assistActivity creates
 * an instance that stays alive through the global layout listener it registers on the first child
 * of android.R.id.content. On each layout pass, the visible window height is compared with the
 * previous one, and when it changed the view's height is recalculated from it.
 */
package com.dalvevio.msp.commonsdk.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardLayoutFixer {
    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;
    private boolean firstRun = true;
    private int statusBarHeight;
    private Activity activity;
    private int contentHeight;

    public static void assistActivity(Activity activity) {
        new SoftKeyboardLayoutFixer(activity);
    }

    private SoftKeyboardLayoutFixer(Activity activity) {
        // The platform status bar height is added back to the shrunk height on API 19 and above.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = (FrameLayout) this.activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
            (ViewTreeObserver.OnGlobalLayoutListener) () -> {
                // The first layout pass records the unshrunk height, which is restored whenever
                // the keyboard closes.
                if (firstRun) {
                    contentHeight = contentView.getHeight();
                    firstRun = false;
                }
                possiblyResizeChildOfContent();
            });
        // Assigned after registration; the listener only runs on a later layout pass, so it sees
        // this value.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /*当内容高度变化时调整内容区域高度*/
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootContentHeight = contentView.getRootView().getHeight();
            //检测不可见区域的高度
            int heightDifference = rootContentHeight - usableHeightNow;
            //高度差大于四分之一屏幕则代表被键盘遮挡
            if (heightDifference > (rootContentHeight / 4)) {
                if (Build.VERSION.SDK_INT >= 19) {
                    contentLayoutParams.height = rootContentHeight - heightDifference + statusBarHeight;
                } else {
                    contentLayoutParams.height = rootContentHeight - heightDifference;
                }
            } else {
                contentLayoutParams.height = contentHeight;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /*计算当前可见区域的高度*/
    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
