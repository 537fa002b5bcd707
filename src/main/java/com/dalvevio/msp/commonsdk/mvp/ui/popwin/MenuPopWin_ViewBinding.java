/*
 * Assigns MenuPopWin's RecyclerView and pointer image from the source view and routes clicks on
 * view_content to onViewClicked. contentView keeps that view so unbind can remove its listener.
 * unbind clears the fields, the listener and the target, so it may run only once; a second call
 * throws.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.popwin;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class MenuPopWin_ViewBinding implements Unbinder {
  private MenuPopWin target;

  private View contentView;

  public MenuPopWin_ViewBinding(final MenuPopWin target, View source) {
    this.target = target;

    View view;
    target.mRvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'mRvMenu'", RecyclerView.class);
    target.mViewTriangle = Utils.findRequiredViewAsType(source, R.id.view_triangle, "field 'mViewTriangle'", ImageView.class);
    // Throws if view_content is missing; the message names the method it feeds.
    view = Utils.findRequiredView(source, R.id.view_content, "method 'onViewClicked'");
    contentView = view;
    // The debouncing listener drops a click arriving right after another, so a quick double tap
    // calls onViewClicked, and so dismiss, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MenuPopWin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMenu = null;
    target.mViewTriangle = null;

    // Detaching the listener stops later taps from calling into the now unbound target.
    contentView.setOnClickListener(null);
    contentView = null;
  }
}
