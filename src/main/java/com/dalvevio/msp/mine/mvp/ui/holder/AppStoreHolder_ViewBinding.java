/*
 * Looks up the icon and title views in the row view and assigns them to the holder's fields.
 * unbind clears both fields and drops the holder.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class AppStoreHolder_ViewBinding implements Unbinder {
  private AppStoreHolder target;

  public AppStoreHolder_ViewBinding(AppStoreHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AppStoreHolder target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
  }
}
