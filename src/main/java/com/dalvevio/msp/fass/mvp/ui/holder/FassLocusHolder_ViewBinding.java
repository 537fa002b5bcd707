/*
 * Assigns the holder's marquee field from the row view and fails if the layout lacks it. unbind
 * clears the field and throws IllegalStateException when called a second time.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.fass.R;
import com.dalvevio.msp.fass.mvp.ui.widget.FassMarqueeView;

public class FassLocusHolder_ViewBinding implements Unbinder {
  private FassLocusHolder target;

  public FassLocusHolder_ViewBinding(FassLocusHolder target, View source) {
    this.target = target;

    target.mLocusMarquee = Utils.findRequiredViewAsType(source, R.id.marquee_locus, "field 'mLocusMarquee'", FassMarqueeView.class);
  }

  @Override
  public void unbind() {
    FassLocusHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocusMarquee = null;
  }
}
