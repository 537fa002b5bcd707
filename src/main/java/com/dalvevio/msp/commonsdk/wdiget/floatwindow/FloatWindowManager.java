/*
 * Keeps one floating view and moves it into the content frame of whichever activity was last
 * attached, so it stays on screen across activities. attach records that activity's content
 * FrameLayout as a weakly held container and moves the view into it. detach removes the view and
 * forgets the container. show creates a RobotFloatWindow if none was set, applies the stored
 * layout params and click listener, and adds it to the current container. close drops the
 * reference at once and removes the view later on the main thread. Set layout params and the
 * listener before show, because show is where they reach the window.
 */
package com.dalvevio.msp.commonsdk.wdiget.floatwindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.calvatra.arms.base.BaseApplication;

import java.lang.ref.WeakReference;

public class FloatWindowManager {

  /**
   * Double-checked locking; it relies on mInstance being volatile so another thread never sees a
   * partly built instance.
   */
  public static FloatWindowManager getInstance() {
    if (mInstance == null) {
      synchronized (FloatWindowManager.class) {
        if (mInstance == null) {
          mInstance = new FloatWindowManager();
        }
      }
    }
    return mInstance;
  }

  private static volatile FloatWindowManager mInstance;
  private FloatWindow mFloatWindow;
  /**
   * Weak, so this process-wide singleton does not keep a finished activity's view tree alive; read
   * it through getContainer, which gives null once the frame is collected.
   */
  private WeakReference<FrameLayout> mContainer;
  /**
   * Runs when the singleton is built: WRAP_CONTENT, bottom-end corner, 110dp bottom margin.
   */
  private ViewGroup.LayoutParams mLayoutParams = getParams();
  private View.OnClickListener mOnClickListener;
  private boolean isOpenSingleWebPage = false;

  public FloatWindowManager setFloatWindow(FloatWindow floatWindow) {
    mFloatWindow = floatWindow;
    return this;
  }

  public FloatWindowManager setLayoutParams(ViewGroup.LayoutParams layoutParams) {
    this.mLayoutParams = layoutParams;
    if (mFloatWindow != null) mFloatWindow.setLayoutParams(layoutParams);
    return this;
  }

  /**
   * Only stored; it reaches the window on the next show, not on a window that is already showing.
   */
  public FloatWindowManager setOnViewClickListener(View.OnClickListener onViewClickListener) {
    this.mOnClickListener = onViewClickListener;
    return this;
  }

  public void show() {
    synchronized (this) {
      if (mFloatWindow == null) {
        // Built with the application context, so the view holds no activity of its own.
        mFloatWindow = new RobotFloatWindow(BaseApplication.getContext());
      }

      // Reapplied on every show, so params set before the window existed still take effect.
      mFloatWindow.setLayoutParams(mLayoutParams);

      if (mOnClickListener != null) {
        mFloatWindow.setOnViewClickListener(mOnClickListener);
      }

      // With no container yet, nothing is added here; a later attach adds the existing window.
      addViewToWindow(mFloatWindow);
    }
  }

  public void close() {
    // Removal is posted to the main looper because views may only be changed on the UI thread.
    // mFloatWindow is cleared now; the posted task removes only the window that was closed.
    final FloatWindow closedWindow;
    synchronized (this) {
      closedWindow = mFloatWindow;
      mFloatWindow = null;
    }
    Handler handler =
        new Handler(Looper.getMainLooper());
    handler.post(
        new Runnable() {
          @Override
          public void run() {
            // Null when close ran with no window or ran twice; there is then nothing to remove.
            if (closedWindow == null) return;

            if (ViewCompat.isAttachedToWindow(closedWindow)) {

              if (getContainer() != null) {
                getContainer().removeView(closedWindow);
              }
            }
          }
        });
  }

  public void attach(Activity activity) {
    // Matched by substring of the class name; for these activities the method returns before
    // touching mContainer, so the previous activity's frame stays recorded.
    String activityName = activity.getClass().getName();
    if (activityName.contains("SingleWebViewActivity") || activityName.contains("LivenessPrepareActivity")){
      return;
    }
    FrameLayout activityRoot = getActivityRoot(activity);
    if (activityRoot != null && mFloatWindow != null) {
      if (mFloatWindow.getParent() == activityRoot) return;
      // A view may have only one parent and addView throws otherwise, so it leaves the old root
      // first.
      if (mFloatWindow.getParent() != null)
        ((ViewGroup) mFloatWindow.getParent()).removeView(mFloatWindow);
      mContainer = new WeakReference<>(activityRoot);
      activityRoot.addView(mFloatWindow);
    } else {
      // With no window yet the root is still recorded so a later show can add there; a null root
      // is stored as a reference to null.
      mContainer = new WeakReference<>(activityRoot);
    }
  }

  public void detach(Activity activity) {
    FrameLayout activityRoot = getActivityRoot(activity);

    if (mFloatWindow != null && activityRoot != null) {
      if (ViewCompat.isAttachedToWindow(mFloatWindow)) activityRoot.removeView(mFloatWindow);
    }

    // Cleared only when the container belongs to this activity, so detaching an old activity after
    // a new one attached keeps the new container.
    if (getContainer() == activityRoot) {
      mContainer = null;
    }
  }

  private void addViewToWindow(View view) {
    if (getContainer() == null) return;
    // Prevents a second addView of the same view, which would throw.
    if (view.getParent() == getContainer()) return;
    getContainer().addView(view);
  }

  private FrameLayout getContainer() {
    return mContainer == null ? null : mContainer.get();
  }

  private FrameLayout getActivityRoot(Activity activity) {
    if (activity == null) return null;
    FrameLayout activityRoot = null;
    try {
      // android.R.id.content is the FrameLayout that holds the activity's setContentView layout;
      // any exception is logged and gives null.
      activityRoot = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return activityRoot;
  }

  private FrameLayout.LayoutParams getParams() {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.BOTTOM | Gravity.END;
    // Example: on a density 3.0 screen the bottom margin is 330px; the other margins stay 0 from
    // the constructor.
    params.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            SizeUtils.dp2px(110.0F));

    return params;
  }

  public boolean isOpenSingleWebPage() {
    return isOpenSingleWebPage;
  }

  public void setOpenSingleWebPage(boolean openSingleWebPage) {
    isOpenSingleWebPage = openSingleWebPage;
  }
}
