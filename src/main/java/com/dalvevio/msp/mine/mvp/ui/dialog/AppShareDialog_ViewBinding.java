/*
 * Binds the share dialog's QR-code image into ivQrCode and sends debounced clicks on the share
 * view to onViewClicked. unbind clears the field and the listener, and throws if it is called a
 * second time.
 */
package com.dalvevio.msp.mine.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class AppShareDialog_ViewBinding implements Unbinder {
  private AppShareDialog target;

  private View viewIvShare;

  public AppShareDialog_ViewBinding(final AppShareDialog target, View source) {
    this.target = target;

    View view;
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    // The dialog has no field for the share view, so this reference is kept only so unbind can
    // remove its listener.
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AppShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrCode = null;

    // Removing the listener drops the anonymous class that captures the dialog.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
