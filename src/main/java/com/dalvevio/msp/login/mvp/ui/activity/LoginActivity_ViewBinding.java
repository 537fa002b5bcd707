/*
 * Connects LoginActivity's fields and click handlers to the views under a given layout root, and
 * later detaches them. The constructor looks up each view by id and casts it into the matching
 * activity field. For clickable views it also installs a debouncing listener that forwards to an
 * activity method. unbind reverses this by nulling every field and removing every listener. The
 * constructor needs an inflated layout that contains every id, and unbind may succeed only once
 * per instance.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvevio.msp.login.R;
import com.calvatra.tablayout.CommonTabLayout;

/**
 * Holds the activity and each view that got a click listener, so unbind can remove exactly those
 * listeners; target turns null after unbind and marks the binding as cleared.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Listener-bearing views are stored here apart from the activity's fields because five of them
   * (header, WeChat, forgot-password, logo, SMS-code question) have no activity field and could
   * not otherwise be reached at unbind.
   */
  private View viewGraphCode;

  private View viewLogin;

  private View viewSendCode;

  private View viewPwdTransformation;

  private View viewHeader;

  private View viewWechat;

  private View viewForgetPwd;

  private View viewLogo;

  private View viewSmsCodeQs;

  /**
   * Each required lookup throws an IllegalStateException quoting its description string when the
   * id is absent under source, and the typed lookups also fail on a class mismatch, so a layout
   * lacking any of these ids fails here at bind time rather than later.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    target.mCtlLoginType = Utils.findRequiredViewAsType(source, R.id.ctl_login_type, "field 'mCtlLoginType'", CommonTabLayout.class);
    target.mClLogin = Utils.findRequiredViewAsType(source, R.id.cl_login, "field 'mClLogin'", ConstraintLayout.class);
    target.mEtAccountNum = Utils.findRequiredViewAsType(source, R.id.et_account_num, "field 'mEtAccountNum'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtGraphCode = Utils.findRequiredViewAsType(source, R.id.et_graph_code, "field 'mEtGraphCode'", EditText.class);
    // Looked up once as a plain View so the same reference can both be cast into the activity
    // field and carry the click listener.
    viewGraphCode = Utils.findRequiredView(source, R.id.iv_graph_code, "field 'mIvGraphCode' and method 'onMIvGraphCodeClicked'");
    target.mIvGraphCode = Utils.castView(viewGraphCode, R.id.iv_graph_code, "field 'mIvGraphCode'", ImageView.class);
    // The debouncing listener drops clicks that arrive too soon after a previous one, so a quick
    // double tap reaches the handler once; the anonymous class captures target, which is why
    // unbind must clear it.
    viewGraphCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvGraphCodeClicked();
      }
    });
    // Login button: accepted clicks go to onMTvLoginClicked, and the debounce keeps a rapid double
    // tap from calling it twice.
    viewLogin = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onMTvLoginClicked'");
    target.mTvLogin = Utils.castView(viewLogin, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    viewLogin.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvLoginClicked();
      }
    });
    target.mLLProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'mLLProtocol'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'mTvWelcome'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    target.mEtSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mEtSmsCode'", EditText.class);
    viewSendCode = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode' and method 'onTvSendCodeClicked'");
    target.mTvSendCode = Utils.castView(viewSendCode, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    viewSendCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSendCodeClicked();
      }
    });
    // Each Group shows or hides all the views it references together; one is bound for phone login
    // and one for account login.
    target.mGroupPhoneLogin = Utils.findRequiredViewAsType(source, R.id.group_phone_login, "field 'mGroupPhoneLogin'", Group.class);
    target.mGroupAccountLogin = Utils.findRequiredViewAsType(source, R.id.group_account_login, "field 'mGroupAccountLogin'", Group.class);
    viewPwdTransformation = Utils.findRequiredView(source, R.id.tv_pwd_transformation, "field 'mTvPwdTransformation' and method 'onMTvPwdTransformationClicked'");
    target.mTvPwdTransformation = Utils.castView(viewPwdTransformation, R.id.tv_pwd_transformation, "field 'mTvPwdTransformation'", TextView.class);
    viewPwdTransformation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvPwdTransformationClicked();
      }
    });
    target.mCbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'mCbPolicy'", CheckBox.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    target.tv_copyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tv_copyright'", TextView.class);
    // From here on views are bound only for clicks: the description names just a method and no
    // activity field is assigned.
    viewHeader = Utils.findRequiredView(source, R.id.iv_header, "method 'onViewClicked'");
    viewHeader.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    viewWechat = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onWechatLoginClick'");
    viewWechat.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWechatLoginClick();
      }
    });
    viewForgetPwd = Utils.findRequiredView(source, R.id.tv_forget_pwd, "method 'onMTvForgetPwdClicked'");
    viewForgetPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvForgetPwdClicked();
      }
    });
    viewLogo = Utils.findRequiredView(source, R.id.iv_logo, "method 'onIvLogoClicked'");
    viewLogo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIvLogoClicked();
      }
    });
    viewSmsCodeQs = Utils.findRequiredView(source, R.id.tv_sms_code_qs, "method 'onMTvSmsCodeQsClicked'");
    viewSmsCodeQs.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvSmsCodeQsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading then clearing target first makes a second unbind throw instead of silently repeating
    // the work.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the view tree be released even if the activity
    // object outlives it.
    target.mCtlLoginType = null;
    target.mClLogin = null;
    target.mEtAccountNum = null;
    target.mEtPassword = null;
    target.mEtGraphCode = null;
    target.mIvGraphCode = null;
    target.mTvLogin = null;
    target.mLLProtocol = null;
    target.mTvTitle = null;
    target.mTvWelcome = null;
    target.mCardView = null;
    target.mEtPhoneNum = null;
    target.mEtSmsCode = null;
    target.mTvSendCode = null;
    target.mGroupPhoneLogin = null;
    target.mGroupAccountLogin = null;
    target.mTvPwdTransformation = null;
    target.mCbPolicy = null;
    target.tvTerms = null;
    target.tv_copyright = null;

    // Removing each listener breaks the view-to-activity reference held by the anonymous class
    // before the stored view is dropped.
    viewGraphCode.setOnClickListener(null);
    viewGraphCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSendCode.setOnClickListener(null);
    viewSendCode = null;
    viewPwdTransformation.setOnClickListener(null);
    viewPwdTransformation = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewSmsCodeQs.setOnClickListener(null);
    viewSmsCodeQs = null;
  }
}
