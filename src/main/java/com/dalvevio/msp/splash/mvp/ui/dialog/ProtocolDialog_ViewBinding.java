/*
 * Binds ProtocolDialog's title, message and agree views to its fields. It routes agree and refuse
 * taps to onAgreeClicked and onRefuseClicked through debounced listeners. The refuse view gets
 * only a listener, not a field, and both clickable views are kept so unbind can detach them.
 * unbind clears every field and listener, and throws if it is called a second time.
 */
package com.dalvevio.msp.splash.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.splash.R;

public class ProtocolDialog_ViewBinding implements Unbinder {
  private ProtocolDialog target;

  private View agreeView;

  private View refuseView;

  public ProtocolDialog_ViewBinding(final ProtocolDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'mTvAgree' and method 'onAgreeClicked'");
    target.mTvAgree = Utils.castView(view, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeClicked();
      }
    });
    // The refuse view is required only for its click handler; if its id is missing, the lookup
    // fails with the quoted method description.
    view = Utils.findRequiredView(source, R.id.tv_refuse, "method 'onRefuseClicked'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefuseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProtocolDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mTvAgree = null;

    // Removing the listeners stops the views from keeping the dialog reachable after unbind.
    agreeView.setOnClickListener(null);
    agreeView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;
  }
}
