/*
 * Binds a WeChat openId to a phone number: the user requests an SMS code, which starts a 60-second
 * resend countdown, then submits phone and code to the presenter. A successful bind returns the
 * openId to the caller with result code 10012; onWxBindResult instead opens visitor registration
 * with the phone, SMS and openId values. The countdown timer is created on first send and
 * cancelled in onDestroy.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.dalvevio.msp.login.di.DaggerWxBindComponent;
import com.dalvevio.msp.login.mvp.contract.WxBindContract;
import com.dalvevio.msp.login.mvp.presenter.WxBindPresenter;
import com.calvatra.arms.di.component.AppComponent;

public class WxBindActivity extends EbizBaseActivity<WxBindPresenter> implements WxBindContract.View {

    @BindView(R2.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R2.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R2.id.et_sms_code)
    EditText etSmsCode;

    private String openId;
    private CountDownTimer countDownTimer;


    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarLightMode(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    protected void initDataSafe() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // openId becomes empty when the extra is absent but stays null when there are no
            // extras at all.
            openId = extras.getString("openId", "");
        }
    }

    @Override
    public void onSendCodeSuccess() {
        ToastUtils.showShort(R.string.login_send_verification_code_success);
        // countDownTimer is created in onSendCodeClick before the request is sent.
        countDownTimer.start();
        resetSmsInput();
    }

    private void resetSmsInput() {
        etSmsCode.setFocusable(true);
        etSmsCode.setFocusableInTouchMode(true);
        etSmsCode.requestFocus();
        // The send button stays disabled until the countdown's onFinish enables it again.
        tvSendCode.setEnabled(false);
    }

    @Override
    public void onBindSuccess() {
        ToastUtils.showShort("绑定成功");
        Intent intent = new Intent();
        intent.putExtra("openId", openId);
        setResult(10012, intent);
        finish();
    }

    @Override
    public void onWxBindResult(String mobile, String smsId, String smsCode, String openId) {
        // This screen is not finished here and stays under the registration screen.
        RouteManager.getInstance().navigationVisitorRegister(mobile, smsId, smsCode, openId);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerWxBindComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_activity_wx_bind;
    }

    @OnClick(R2.id.tv_send_code)
    public void onSendCodeClick() {
        if (mPresenter != null) {
            initCountDownTimer();
            mPresenter.sendSmsCode(etPhoneNum.getText().toString());
        }
    }

    @OnClick(R2.id.btn_bind)
    public void onBindClicked() {
        if (mPresenter != null) {
            // Phone and code are sent as typed, with no checks in this method.
            mPresenter.bindWx(openId, etPhoneNum.getText().toString(), etSmsCode.getText().toString());
        }
    }

    private void initCountDownTimer() {
        // Created once and reused, so later sends restart the same timer.
        if (null == countDownTimer) {
            // 60 000 ms in total with a tick each 1000 ms; the label shows whole seconds left,
            // e.g. 59 999 ms gives 59.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvSendCode.setEnabled(false);
                    tvSendCode.setText(getString(R.string.login_verification_code_count, millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText(getString(R.string.login_get_verification_code));
                }
            };
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after the activity is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
