/*
 * Connects UpdateDialog's thirteen view fields to the inflated layout and routes the cancel and
 * update buttons to onMTvCancelUpdateClicked and onMTvImmediatelyUpdateClicked. unbind nulls every
 * one of those fields, which is why UpdateDialog's download callbacks check mClDownloadContainer
 * before touching views.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonsdk.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Held only so unbind can remove this button's click listener later.
   */
  private View cancelUpdateView;

  /**
   * Plays the same role for the update button.
   */
  private View immediatelyUpdateView;

  public UpdateDialog_ViewBinding(UpdateDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field text when the id is missing or the view
    // has another type, so a layout change fails here rather than as a later null.
    target.mClUpdateContainer = Utils.findRequiredViewAsType(source, R.id.cl_update_info_container, "field 'mClUpdateContainer'", ConstraintLayout.class);
    target.mClDownloadContainer = Utils.findRequiredViewAsType(source, R.id.cl_download_container, "field 'mClDownloadContainer'", ConstraintLayout.class);
    target.mTvUpdateNotice = Utils.findRequiredViewAsType(source, R.id.tv_update_notice, "field 'mTvUpdateNotice'", TextView.class);
    target.mTvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    target.mTvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'mTvUpdateInfo'", TextView.class);
    // Each clickable view is found once and then both cast into its field and stored for
    // unbinding, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.tv_cancel_update, "field 'mTvCancelUpdate' and method 'onMTvCancelUpdateClicked'");
    target.mTvCancelUpdate = Utils.castView(view, R.id.tv_cancel_update, "field 'mTvCancelUpdate'", TextView.class);
    cancelUpdateView = view;
    // Debouncing ignores a second tap arriving right after the first, so cancel is not delivered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvCancelUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_immediately_update, "field 'mTvImmediatelyUpdate' and method 'onMTvImmediatelyUpdateClicked'");
    target.mTvImmediatelyUpdate = Utils.castView(view, R.id.tv_immediately_update, "field 'mTvImmediatelyUpdate'", TextView.class);
    immediatelyUpdateView = view;
    // This also guards the update button, since every call of onMTvImmediatelyUpdateClicked builds
    // and starts a new download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvImmediatelyUpdateClicked();
      }
    });
    target.mTvDownloadVersionName = Utils.findRequiredViewAsType(source, R.id.tv_download_version_name, "field 'mTvDownloadVersionName'", TextView.class);
    target.mPbUpdate = Utils.findRequiredViewAsType(source, R.id.pb_update, "field 'mPbUpdate'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    target.mTvDownloadDesc = Utils.findRequiredViewAsType(source, R.id.tv_download_desc, "field 'mTvDownloadDesc'", TextView.class);
    target.mTvInstall = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'mTvInstall'", TextView.class);
    target.mTvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'mTvRetry'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateDialog target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClUpdateContainer = null;
    // After this, UpdateDialog's null check on mClDownloadContainer makes late download callbacks
    // skip all view work.
    target.mClDownloadContainer = null;
    target.mTvUpdateNotice = null;
    target.mTvVersionName = null;
    target.mTvUpdateInfo = null;
    target.mTvCancelUpdate = null;
    target.mTvImmediatelyUpdate = null;
    target.mTvDownloadVersionName = null;
    target.mPbUpdate = null;
    target.mTvProgress = null;
    target.mTvDownloadDesc = null;
    target.mTvInstall = null;
    target.mTvRetry = null;

    // The listeners are removed so the views no longer reach back into the dialog.
    cancelUpdateView.setOnClickListener(null);
    cancelUpdateView = null;
    immediatelyUpdateView.setOnClickListener(null);
    immediatelyUpdateView = null;
  }
}
