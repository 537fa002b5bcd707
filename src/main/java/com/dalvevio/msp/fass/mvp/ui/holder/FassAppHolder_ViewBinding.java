/*
 * Finds the icon, title and new-badge group in a tile view and stores them on the holder, and each
 * of these views must exist in the layout. unbind clears all three fields and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.dalvevio.msp.fass.mvp.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.fass.R;

public class FassAppHolder_ViewBinding implements Unbinder {
  private FassAppHolder target;

  public FassAppHolder_ViewBinding(FassAppHolder target, View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A ConstraintLayout Group sets visibility for every view it references, so this one field
    // controls the whole badge.
    target.mGroupBubbleNew = Utils.findRequiredViewAsType(source, R.id.group_new_bubble, "field 'mGroupBubbleNew'", Group.class);
  }

  @Override
  public void unbind() {
    FassAppHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mGroupBubbleNew = null;
  }
}
