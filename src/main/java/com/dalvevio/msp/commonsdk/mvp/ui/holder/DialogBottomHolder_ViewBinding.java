/*
 * Assigns DialogBottomHolder's text view from the row view when constructed, and clears it on
 * unbind. Unbind nulls the stored target, so it runs once and a second call throws.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class DialogBottomHolder_ViewBinding implements Unbinder {
  private DialogBottomHolder target;

  public DialogBottomHolder_ViewBinding(DialogBottomHolder target, View source) {
    this.target = target;

    // Throws if tv_item is absent from source or is not a TextView.
    target.mTvItem = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'mTvItem'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogBottomHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvItem = null;
  }
}
