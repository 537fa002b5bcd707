/*
 * Connects the forget-password layout to ForgetPwdActivity. The constructor finds each view by id
 * in the given root, puts seven of them in the activity's fields and adds click listeners that
 * call the activity's four handlers. The four clickable views are also kept here so unbind can
 * detach their listeners. unbind clears the activity fields and listeners and may run only once.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View sendCodeView;

  private View newPwdTransformationView;

  private View confirmPwdTransformationView;

  private View submitView;

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The quoted
    // text names the member in that error.
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode' and method 'onMTvSendCodeClicked'");
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    sendCodeView = view;
    // The debouncing listener filters out rapid repeat clicks before it calls the activity
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvSendCodeClicked();
      }
    });
    target.mEtNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'mEtNewPwd'", EditText.class);
    target.mEtConfirmNewPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_pwd, "field 'mEtConfirmNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_new_pwd_transformation, "field 'mTvNewPwdTransformation' and method 'onMTvNewPwdTransformation'");
    target.mTvNewPwdTransformation = Utils.castView(view, R.id.tv_new_pwd_transformation, "field 'mTvNewPwdTransformation'", TextView.class);
    newPwdTransformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvNewPwdTransformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_pwd_transformation, "field 'mTvConfirmPwdTransformation' and method 'onMTvConfirmPwdTransformation'");
    target.mTvConfirmPwdTransformation = Utils.castView(view, R.id.tv_confirm_pwd_transformation, "field 'mTvConfirmPwdTransformation'", TextView.class);
    confirmPwdTransformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvConfirmPwdTransformation();
      }
    });
    // The submit button has no field on the activity. Only its listener and the local submitView
    // reference are kept.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNum = null;
    target.mEtSmsCode = null;
    target.mTvSendCode = null;
    target.mEtNewPwd = null;
    target.mEtConfirmNewPwd = null;
    target.mTvNewPwdTransformation = null;
    target.mTvConfirmPwdTransformation = null;

    // The anonymous listeners hold a reference to the activity, so they are removed from the
    // views.
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    newPwdTransformationView.setOnClickListener(null);
    newPwdTransformationView = null;
    confirmPwdTransformationView.setOnClickListener(null);
    confirmPwdTransformationView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
