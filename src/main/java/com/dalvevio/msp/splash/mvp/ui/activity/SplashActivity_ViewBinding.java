/*
 * Wires SplashActivity's views to its fields and click handlers, and undoes that wiring. The
 * constructor looks up five views in the source view and assigns them to the activity's fields. It
 * attaches debounced click listeners to the ad image and the skip text, and keeps those two views
 * so unbind can detach them. unbind may run at most once, and afterwards the activity holds none
 * of these view references.
 */
package com.dalvevio.msp.splash.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.splash.R;

public class SplashActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call to unbind finds null and throws.
   */
  private SplashActivity target;

  private View adView;

  private View skipView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if its id is missing from the
    // inflated layout, so the layout must contain all five ids.
    target.mIvSplashText = Utils.findRequiredViewAsType(source, R.id.iv_splash_text, "field 'mIvSplashText'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'mIvAd' and method 'onIvAdClicked'");
    target.mIvAd = Utils.castView(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    adView = view;
    // The debouncing listener ignores a click that comes too soon after another, so a quick double
    // tap calls onIvAdClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvAdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onTvSkipClicked'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSkipClicked();
      }
    });
    target.mGroupAd = Utils.findRequiredViewAsType(source, R.id.group_ad, "field 'mGroupAd'", Group.class);
    target.mGroupSplash = Utils.findRequiredViewAsType(source, R.id.group_splash, "field 'mGroupSplash'", Group.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvSplashText = null;
    target.mIvAd = null;
    target.mTvSkip = null;
    target.mGroupAd = null;
    target.mGroupSplash = null;

    // Detaching the listeners drops the anonymous listeners, which capture the activity, from
    // views that may outlive it.
    adView.setOnClickListener(null);
    adView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
