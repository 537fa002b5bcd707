/*
 * Runs the reset-password screen: the user enters a phone number, asks for an SMS code, types the
 * new password twice and submits. Clicks go to the presenter. The presenter calls back
 * onSmsCodeSent, which starts a 60-second countdown on the send button, and
 * onResetPasswordSuccess, which closes the screen. initDataSafe reads the app configuration from
 * the ARouter-injected service, and both requests then use it. Two flags track whether each
 * password field shows plain text.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.dalvevio.msp.login.di.DaggerForgetPwdComponent;
import com.dalvevio.msp.login.mvp.contract.ForgetPwdContract;
import com.dalvevio.msp.login.mvp.presenter.ForgetPwdPresenter;
import com.calvatra.arms.di.component.AppComponent;

public class ForgetPwdActivity extends EbizBaseActivity<ForgetPwdPresenter> implements ForgetPwdContract.View {
    @BindView(R2.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R2.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R2.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R2.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R2.id.et_confirm_new_pwd)
    EditText mEtConfirmNewPwd;
    @BindView(R2.id.tv_new_pwd_transformation)
    TextView mTvNewPwdTransformation;
    @BindView(R2.id.tv_confirm_pwd_transformation)
    TextView mTvConfirmPwdTransformation;
    /**
     * True while the new-password field shows plain text. Each click on its label flips it.
     */
    private boolean newPwdVisible;
    private boolean confirmPwdVisible;
    /**
     * Created lazily by initCountDownTimer and then reused. onDestroy sets it back to null.
     */
    private CountDownTimer countDownTimer;
    private AppConfig appConfig;

    /**
     * Package-visible so that ForgetPwdActivity$$ARouter$$Autowired can assign it.
     */
    AppConfigService appConfigService;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Passes this activity in as the view before the activity's fields are injected.
        DaggerForgetPwdComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_activity_forget_pwd;
    }

    @Override
    protected void initDataSafe() {
        // The send-code and submit handlers both read appConfig, so they depend on this having
        // run.
        appConfig = appConfigService.getAppConfig();
    }

    @OnClick(R2.id.tv_send_code)
    public void onMTvSendCodeClicked() {
        if (mPresenter != null) {
            // The timer is built before the request so that onSmsCodeSent can start it. It is
            // created only once and reused on later clicks.
            initCountDownTimer();
            mPresenter.sendSmsCode(appConfig, mEtPhoneNum.getText().toString().trim());
        }
    }

    @OnClick(R2.id.tv_new_pwd_transformation)
    public void onMTvNewPwdTransformation() {
        newPwdVisible = !newPwdVisible;

        // The label names the next action: hide while the text is visible, show while it is
        // masked.
        mTvNewPwdTransformation.setText(newPwdVisible ? R.string.login_hide_password : R.string.login_show_password);


        mEtNewPwd.setTransformationMethod(newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Swapping the transformation can move the cursor, so this puts it back at the end of the
        // text.
        mEtNewPwd.setSelection(mEtNewPwd.getText().length());
    }

    @OnClick(R2.id.tv_confirm_pwd_transformation)
    public void onMTvConfirmPwdTransformation() {
        confirmPwdVisible = !confirmPwdVisible;
        mTvConfirmPwdTransformation.setText(confirmPwdVisible ? R.string.login_hide_password : R.string.login_show_password);


        mEtConfirmNewPwd.setTransformationMethod(confirmPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        mEtConfirmNewPwd.setSelection(mEtConfirmNewPwd.getText().length());
    }

    @OnClick(R2.id.tv_submit)
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(this);
        if (mPresenter != null) {
            String phone = mEtPhoneNum.getText().toString().trim();
            String smsCode = mEtSmsCode.getText().toString().trim();
            String newPwd = mEtNewPwd.getText().toString().trim();
            String confirmPwd = mEtConfirmNewPwd.getText().toString().trim();
            // No checks are made here. All four trimmed strings, including both password copies,
            // go to the presenter along with the reset endpoint from the app config.
            mPresenter.resetPassword(appConfig.getForgetPwdApi(), phone, smsCode, newPwd, confirmPwd);
        }
    }

    @Override
    public void onResetPasswordSuccess() {
        ToastUtils.showShort("新密码设置成功");
        finish();
    }

    private void initCountDownTimer() {
        if (countDownTimer == null) {
            // Runs for 60000 ms with a tick every 1000 ms. onTick shows whole seconds by integer
            // division, so 45500 ms left shows 45. onFinish turns the button back on and restores
            // its label.
            countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mTvSendCode.setEnabled(false);
                    mTvSendCode.setText(getString(R.string.login_verification_code_count, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    mTvSendCode.setEnabled(true);
                    mTvSendCode.setText(getString(R.string.login_get_verification_code));
                }
            };
        }
    }

    @Override
    public void onSmsCodeSent() {
        ToastUtils.showShort(R.string.login_send_verification_code_success);

        // The timer must already exist at this point; onMTvSendCodeClicked builds it before any
        // request.
        countDownTimer.start();
        prepareSmsCodeInput();
    }

    private void prepareSmsCodeInput() {
        mEtSmsCode.setFocusable(true);
        mEtSmsCode.setFocusableInTouchMode(true);
        mEtSmsCode.requestFocus();
        // The button is disabled here apart from onTick; only the timer's onFinish turns it back
        // on.
        mTvSendCode.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both password fields are cleared on every resume, while the phone number and SMS code
        // are kept.
        mEtConfirmNewPwd.setText("");
        mEtNewPwd.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!= null){
            // Cancelling stops further ticks from touching views of the destroyed activity.
            // Setting it to null lets a later initCountDownTimer build a new timer.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
