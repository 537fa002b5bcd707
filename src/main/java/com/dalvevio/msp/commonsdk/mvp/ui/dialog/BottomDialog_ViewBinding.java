/*
 * Wires BottomDialog's views from an inflated layout: the constructor fills mRvMenu and mTvCancel
 * and routes cancel clicks to onViewClicked, and unbind undoes all of it exactly once.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class BottomDialog_ViewBinding implements Unbinder {
  private BottomDialog target;

  private View cancelView;

  public BottomDialog_ViewBinding(BottomDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with the quoted field text if the view is missing or has the
    // wrong type.
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRvMenu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BottomDialog target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMenu = null;
    target.mTvCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
