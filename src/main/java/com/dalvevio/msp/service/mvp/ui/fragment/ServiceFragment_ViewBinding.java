/*
 * Binds the fragment's message icon, service list and badge text fields from the inflated layout,
 * and clears them again in unbind. Each lookup is required, so a layout missing one of the ids
 * fails here instead of leaving a null field.
 */
package com.dalvevio.msp.service.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.service.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment fragment;

  public ServiceFragment_ViewBinding(ServiceFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mIvMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    fragment.mRvServices = Utils.findRequiredViewAsType(source, R.id.rv_services, "field 'mRvServices'", RecyclerView.class);
    fragment.mTvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'mTvDot'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceFragment fragment = this.fragment;
    // The fragment reference is cleared on the next line, so a second unbind call throws here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mIvMessage = null;
    fragment.mRvServices = null;
    fragment.mTvDot = null;
  }
}
