/*
 * Connects a SettingActivity to its layout and later disconnects it. The constructor finds six
 * views by id in the source view. It stores two of them as CustomSelectView fields on the target
 * and gives each of the six a debouncing click listener that calls the matching target method. The
 * binding keeps its own reference to every view so that unbind can remove the listeners. unbind
 * works only once, because it clears target and a second call throws.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.commonres.widget.CustomSelectView;
import com.dalvevio.msp.mine.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Also marks whether unbind has run: it is non-null while bound and null afterwards.
   */
  private SettingActivity target;

  private View viewCsvAppVersion;

  private View viewCsvSdkTest;

  private View viewCsvClientQrCode;

  private View viewCsvModifyPassword;

  private View viewBtnLocationMode;

  private View viewTvLogout;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in source, and the description string names the
    // field and method in that error; castView then checks the view is a CustomSelectView.
    view = Utils.findRequiredView(source, R.id.csv_app_version, "field 'mCsvAppVersion' and method 'onViewClicked'");
    target.mCsvAppVersion = Utils.castView(view, R.id.csv_app_version, "field 'mCsvAppVersion'", CustomSelectView.class);
    viewCsvAppVersion = view;
    // A debouncing listener drops taps that come in quick succession, so one burst of taps runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.csv_sdk_test, "field 'mCsvTest' and method 'onSDKTestClicked'");
    target.mCsvTest = Utils.castView(view, R.id.csv_sdk_test, "field 'mCsvTest'", CustomSelectView.class);
    viewCsvSdkTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSDKTestClicked();
      }
    });
    // The last four views bind only a method and no field, so this class holds the only reference
    // that unbind can use to detach them.
    viewCsvClientQrCode = Utils.findRequiredView(source, R.id.csv_client_qr_code, "method 'onMClientQRCodeClicked'");
    viewCsvClientQrCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMClientQRCodeClicked();
      }
    });
    viewCsvModifyPassword = Utils.findRequiredView(source, R.id.csv_modify_password, "method 'onMTvChangePasswordClicked'");
    viewCsvModifyPassword.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvChangePasswordClicked();
      }
    });
    viewBtnLocationMode = Utils.findRequiredView(source, R.id.btn_location_mode, "method 'onLocationMode'");
    viewBtnLocationMode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLocationMode();
      }
    });
    viewTvLogout = Utils.findRequiredView(source, R.id.tv_logout, "method 'onMTvLogoutClicked'");
    viewTvLogout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, because the field references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call hits the guard above.
    this.target = null;

    target.mCsvAppVersion = null;
    target.mCsvTest = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    viewCsvAppVersion.setOnClickListener(null);
    viewCsvAppVersion = null;
    viewCsvSdkTest.setOnClickListener(null);
    viewCsvSdkTest = null;
    viewCsvClientQrCode.setOnClickListener(null);
    viewCsvClientQrCode = null;
    viewCsvModifyPassword.setOnClickListener(null);
    viewCsvModifyPassword = null;
    viewBtnLocationMode.setOnClickListener(null);
    viewBtnLocationMode = null;
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
  }
}
