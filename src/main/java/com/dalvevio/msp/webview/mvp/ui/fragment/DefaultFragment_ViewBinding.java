/*
 * Connects DefaultFragment's two view fields to views found by id in the inflated layout, and
 * clears them again on unbind. ButterKnife's findRequiredViewAsType throws if a view is missing or
 * has the wrong type.
 */
package com.dalvevio.msp.webview.mvp.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.webview.R;

public class DefaultFragment_ViewBinding implements Unbinder {
  private DefaultFragment target;

  public DefaultFragment_ViewBinding(DefaultFragment target, View source) {
    this.target = target;

    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DefaultFragment target = this.target;
    // A second unbind fails here rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingLayout = null;
    target.mToolbar = null;
  }
}
