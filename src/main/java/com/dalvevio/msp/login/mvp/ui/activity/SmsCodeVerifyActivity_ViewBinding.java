/*
 * Binds SmsCodeVerifyActivity's four view fields and its two click handlers to the views under a
 * layout root, and detaches them in unbind. The send-code view fills a field and takes a
 * debouncing listener, while the submit view only takes a listener. unbind succeeds once, nulling
 * the fields and removing both listeners.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class SmsCodeVerifyActivity_ViewBinding implements Unbinder {
  private SmsCodeVerifyActivity target;

  private View viewSendCode;

  private View viewSubmit;

  public SmsCodeVerifyActivity_ViewBinding(final SmsCodeVerifyActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
    viewSendCode = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode' and method 'onMTvSendCodeClicked'");
    target.mTvSendCode = Utils.castView(viewSendCode, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    viewSendCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvSendCodeClicked();
      }
    });
    // Submit has no activity field, so its view is kept here only so unbind can remove its
    // listener.
    viewSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SmsCodeVerifyActivity target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mEtSmsCode = null;
    target.mTvSendCode = null;

    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
