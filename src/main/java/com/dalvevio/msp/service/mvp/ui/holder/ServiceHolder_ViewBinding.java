/*
 * Looks up the image and title views by id in the row and assigns them to a ServiceHolder, then
 * nulls them on unbind. Both lookups are required, so a layout lacking either id fails when the
 * binding is built.
 */
package com.dalvevio.msp.service.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.service.R;

public class ServiceHolder_ViewBinding implements Unbinder {
  private ServiceHolder target;

  public ServiceHolder_ViewBinding(ServiceHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceHolder target = this.target;
    // After target is cleared, any further unbind call throws IllegalStateException instead of
    // touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
  }
}
