/*
 * Stores the heading TextView from the row view on the holder and clears it on unbind; unbind may
 * run once, and a second call throws IllegalStateException.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.fass.R;

public class FassSectionHolder_ViewBinding implements Unbinder {
  private FassSectionHolder target;

  public FassSectionHolder_ViewBinding(FassSectionHolder target, View source) {
    this.target = target;

    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
  }

  @Override
  public void unbind() {
    FassSectionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSection = null;
  }
}
