/*
 * Connects a WxBindActivity to its layout: it assigns the two input fields and the send-code view,
 * and attaches debouncing click listeners that call onSendCodeClick and onBindClicked. unbind
 * clears the fields and detaches both listeners, and throws if called twice.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;

public class WxBindActivity_ViewBinding implements Unbinder {
  private WxBindActivity target;

  private View viewTvSendCode;

  private View viewBtnBind;

  public WxBindActivity_ViewBinding(final WxBindActivity target, View source) {
    this.target = target;

    View view;
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
    // The send-code view is fetched once and used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onSendCodeClick'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    viewTvSendCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendCodeClick();
      }
    });
    // The bind button has no field; the binding keeps the view only to remove its listener in
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_bind, "method 'onBindClicked'");
    viewBtnBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WxBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhoneNum = null;
    target.etSmsCode = null;
    target.tvSendCode = null;

    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;
    viewBtnBind.setOnClickListener(null);
    viewBtnBind = null;
  }
}
