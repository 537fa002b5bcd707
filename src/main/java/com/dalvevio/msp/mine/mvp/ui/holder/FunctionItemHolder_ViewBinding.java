/*
 * Binds the four row views of FunctionItemHolder by resource id from the source view, and unbind
 * nulls them again. The lookups do not depend on each other, so their order does not matter. A
 * missing or mistyped view fails construction, and the quoted field name appears in the error.
 */
package com.dalvevio.msp.mine.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.mine.R;

public class FunctionItemHolder_ViewBinding implements Unbinder {
  private FunctionItemHolder target;

  public FunctionItemHolder_ViewBinding(FunctionItemHolder target, View source) {
    this.target = target;

    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'mTvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    FunctionItemHolder target = this.target;
    // Throws on a second unbind because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItem = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvValue = null;
  }
}
