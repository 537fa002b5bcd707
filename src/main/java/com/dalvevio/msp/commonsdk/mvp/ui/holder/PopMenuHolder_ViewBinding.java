/*
 * Assigns PopMenuHolder's title TextView and icon ImageView from the row view; each lookup throws
 * if the id is missing or the view has another type. unbind nulls both fields and the target, so a
 * second call throws.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class PopMenuHolder_ViewBinding implements Unbinder {
  private PopMenuHolder target;

  public PopMenuHolder_ViewBinding(PopMenuHolder target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopMenuHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvIcon = null;
  }
}
