/*
 * Binds PreviewImageDialog's mIvImage to the iv_image view of the given layout and clears it again
 * in unbind, which may run only once.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class PreviewImageDialog_ViewBinding implements Unbinder {
  private PreviewImageDialog target;

  public PreviewImageDialog_ViewBinding(PreviewImageDialog target, View source) {
    this.target = target;

    // Throws if iv_image is absent or is not an ImageView.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreviewImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
  }
}
