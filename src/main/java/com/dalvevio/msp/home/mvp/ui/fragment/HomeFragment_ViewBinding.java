/*
 * Binds HomeFragment's eight view fields to views found by id under the given root, and clears
 * them again on unbind. Butter Knife's findRequiredViewAsType fails if a view is missing or of the
 * wrong type, so the layout must contain every id listed.
 */
package com.dalvevio.msp.home.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvevio.msp.home.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    // The fragment is kept so unbind can null its fields later.
    this.target = target;

    target.mClFixHeader = Utils.findRequiredViewAsType(source, R.id.cl_fix_header, "field 'mClFixHeader'", ConstraintLayout.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mTvDot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'mTvDot'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'mTvScan'", TextView.class);
    target.mTvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'mTvSignIn'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_home, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Unbinding a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without holding the old
    // views.
    target.mClFixHeader = null;
    target.clContent = null;
    target.mTvSearch = null;
    target.mTvDot = null;
    target.mTvMessage = null;
    target.mTvScan = null;
    target.mTvSignIn = null;
    target.mRecyclerView = null;
  }
}
