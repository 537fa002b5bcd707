/*
 * Assigns a SectionHolder's text and spacer fields from the views with matching ids in the row,
 * and nulls them again on unbind; if either view is missing, the lookup fails when the binding is
 * constructed.
 */
package com.dalvevio.msp.service.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.service.R;

public class SectionHolder_ViewBinding implements Unbinder {
  private SectionHolder target;

  public SectionHolder_ViewBinding(SectionHolder target, View source) {
    this.target = target;

    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  public void unbind() {
    SectionHolder target = this.target;
    // Once target has been cleared, a second unbind throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSection = null;
    target.mViewSpace = null;
  }
}
