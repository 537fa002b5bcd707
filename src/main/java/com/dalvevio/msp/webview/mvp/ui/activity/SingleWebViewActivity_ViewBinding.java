/*
 * Binds five views of SingleWebViewActivity, found by id under a source view, into the activity's
 * fields, and clears them again on unbind. The constructor must run before unbind, which may run
 * only once.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;

public class SingleWebViewActivity_ViewBinding implements Unbinder {
  private SingleWebViewActivity target;

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field in the
   * message, so a layout mismatch fails here rather than leaving a null field.
   */
  public SingleWebViewActivity_ViewBinding(SingleWebViewActivity target, View source) {
    this.target = target;

    target.mllWebViewContainer = Utils.findRequiredViewAsType(source, R.id.ll_web_view_container, "field 'mllWebViewContainer'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    target.mFlVideo = Utils.findRequiredViewAsType(source, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", EbizWebView.class);
  }

  @Override
  public void unbind() {
    SingleWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call hit the check above and
    // throw.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.mllWebViewContainer = null;
    target.mTvTitle = null;
    target.mIvClose = null;
    target.mFlVideo = null;
    target.mWebView = null;
  }
}
