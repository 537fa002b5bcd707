/*
 * Drives an SMS code verification screen. On start it reads the stored user, shows the masked
 * phone number inside a partly highlighted sentence, and asks the presenter to send a code. The
 * presenter answers through onSmsCodeSent, which starts a 60-second resend countdown. It also
 * answers through onSmsCodeVerified, which records the account and then either opens the main
 * screen or, on first login, prompts a password change on a web page. The countdown timer must
 * exist before any code is sent, and it is cancelled when the activity is destroyed.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.dalvevio.msp.login.di.DaggerSmsCodeVerifyComponent;
import com.dalvevio.msp.login.mvp.contract.SmsCodeVerifyContract;
import com.dalvevio.msp.login.mvp.presenter.SmsCodeVerifyPresenter;
import com.dalvevio.msp.login.util.LoggedAccounts;
import com.calvatra.arms.di.component.AppComponent;

/**
 * @function：验证码校验页面
 */
public class SmsCodeVerifyActivity extends EbizBaseActivity<SmsCodeVerifyPresenter> implements SmsCodeVerifyContract.View {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_desc)
    TextView mTvDesc;
    @BindView(R2.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R2.id.tv_send_code)
    TextView mTvSendCode;

    /**
     * Package-private so the route injector can assign these two; both stay null until that
     * injection runs.
     */
    UserInfoService userInfoService;
    RouteExtraModel routeExtra;
    /**
     * Created in initDataSafe before the first send request, started by onSmsCodeSent, cancelled
     * and nulled in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private UserInfo userInfo;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Dagger supplies the presenter, with this activity as the contract view it calls back.
        DaggerSmsCodeVerifyComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarMode(this, true);

        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_sms_code_verify;
    }

    @Override
    public void initView() {
        super.initView();
        //标题样式加粗
        mTvTitle.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initDataSafe() {
        userInfo = userInfoService.getUserInfo();
        String phone = userInfo.getPhoneNo();
        showPhoneDesc(phone);

        if (mPresenter != null) {
            // The timer is created before sending because the success callback onSmsCodeSent
            // starts it.
            createCountDownTimer();
            mPresenter.sendSmsCode(userInfo.getPhoneNo());
        }
    }

    private void showPhoneDesc(String phone) {
        String destPhone = maskPhoneNo(phone);
        String content;
        int endIndex;
        // The colored span runs from the first character of the masked number to a full-width
        // comma: the first such comma for the first-login text, the last one for the new-device
        // text.
        if (userInfo.isFirstLogin) {
            content = getString(R.string.login_sms_verify_first_login_desc, destPhone);
            endIndex = content.indexOf("，");
        } else {
            content = getString(R.string.login_sms_verify_new_device_desc, destPhone);
            endIndex = content.lastIndexOf("，");
        }
        SpannableString ss = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_4fc6b3));
        ss.setSpan(span, content.indexOf(destPhone),
                endIndex, 0);
        mTvDesc.setText(ss);
    }

    @OnClick(R2.id.tv_send_code)
    public void onMTvSendCodeClicked() {
        if (mPresenter != null) {
            mPresenter.sendSmsCode(userInfo.getPhoneNo());
        }
    }

    @Override
    public void onSmsCodeSent() {
        // Counting starts only on this callback, not when the request is issued.
        countDownTimer.start();

        focusSmsCodeInput();
    }

    private void focusSmsCodeInput() {
        mEtSmsCode.setFocusable(true);
        mEtSmsCode.setFocusableInTouchMode(true);
        mEtSmsCode.requestFocus();
        // Disabled here, the send button stays unusable until the timer's onFinish re-enables it.
        mTvSendCode.setEnabled(false);
    }

    @OnClick({R2.id.tv_submit})
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(this);

        // The trimmed code goes to the presenter without a local check, so empty input is passed
        // on as well.
        String code = mEtSmsCode.getText().toString().trim();
        if (mPresenter != null) {
            mPresenter.verifySmsCode(code);
        }
    }

    @Override
    public void onSmsCodeVerified() {
        // The account is recorded and the first-login check updated before branching, so both
        // happen whether or not the password dialog follows.
        LoggedAccounts.addLoggedAccount(userInfo.getJobNo());
        userInfoService.checkFirstLogin(true);
        if (userInfo.isFirstLogin) {
            showFirstLoginDialog();
        } else {
            //跳转至首页
            RouteManager.getInstance().navigation("/main/MainActivity", routeExtra);
            // Finishing removes this screen, so going back from the main screen does not return
            // here.
            finish();
        }
    }

    private void showFirstLoginDialog() {
        new CommonDialog.Builder(this)
                .setMessage((CharSequence) "为了您的账号安全，首次登录需要您设置登录密码")
                .setSingleButton("去设置", this::navigateToSetPassword)
                .create()
                .show();
    }

    private void navigateToSetPassword(DialogInterface dialog, int which) {
        AppConfigService appConfigService =
                RouteManager.getInstance().getAppConfigService();
        // The flag is appended as a query to the configured password URL; the dialog is then
        // dismissed and this screen finished.
        RouteManager.getInstance().navigationH5(appConfigService.getAppConfig().getModifyPasswordUrl() +
                "?isFirstLogin=1");
        dialog.dismiss();
        finish();
    }

    private void createCountDownTimer() {
        // Runs 60,000 ms with a tick every 1,000 ms; each tick shows whole seconds left, so 42,300
        // ms remaining displays 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            /**
             * 倒计时执行
             * @param millisUntilFinished 还剩余的毫秒数
             */
            @Override
            public void onTick(long millisUntilFinished) {
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(String.format(getString(R.string.login_sms_verify_get),
                        millisUntilFinished / 1000));
            }

            /**
             * 倒计时完成
             */
            @Override
            public void onFinish() {
                // After a send, this is the only place that makes the send button tappable again.
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("重新获取");
            }
        };
    }

    private String maskPhoneNo(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // The greedy middle group backtracks to leave exactly four trailing word characters,
            // so 13812345678 becomes 138****5678; fewer than seven word characters match nothing
            // and come back unchanged, while exactly seven grow, 1234567 becoming 123****4567.
            return phone.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2");
        }
        // Null or empty input is returned as is.
        return phone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from touching views after destruction; the null check
        // covers the case where no presenter existed and no timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
