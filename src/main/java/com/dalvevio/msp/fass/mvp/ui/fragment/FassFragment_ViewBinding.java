/*
 * Looks up the toolbar and recycler view in the fragment's inflated view and assigns them to its
 * fields; unbind nulls both and may run only once, with a second call throwing
 * IllegalStateException.
 */
package com.dalvevio.msp.fass.mvp.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.fass.R;

public class FassFragment_ViewBinding implements Unbinder {
  private FassFragment target;

  public FassFragment_ViewBinding(FassFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvServices = Utils.findRequiredViewAsType(source, R.id.rv_services, "field 'mRvServices'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRvServices = null;
  }
}
