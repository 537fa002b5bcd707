/*
 * Login screen offering phone plus SMS-code login, account login with password and image code, and
 * login with a WeChat openid; LoginPresenter makes the requests and answers through the
 * LoginContract.View callbacks implemented here. The selected tab sets phoneLoginMode, which picks
 * the inputs read on login, the value cached in LoginCache and whether image codes are refreshed.
 * Once user info arrives, the navigation config is queried and the user is saved. The flow then
 * ends in SMS verification for an account not logged in before, a first-login password dialog, or
 * the main screen, each route carrying the routeExtra injected at start. keyboardWatcher is built
 * in initView and used by initListener, so initView has to run first.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvevio.msp.commonres.ConstraintTransition;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.wechat.WeChatHelper;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.dalvevio.msp.login.di.DaggerLoginComponent;
import com.dalvevio.msp.login.mvp.contract.LoginContract;
import com.dalvevio.msp.login.mvp.model.entity.AgentInfo;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.model.entity.TabEntity;
import com.dalvevio.msp.login.mvp.presenter.LoginPresenter;
import com.dalvevio.msp.login.mvp.ui.dialog.SwitchEnvDialog;
import com.dalvevio.msp.login.util.KeyboardVisibilityHelper;
import com.dalvevio.msp.login.util.LoggedAccounts;
import com.dalvevio.msp.login.util.LoginCache;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.http.imageloader.ImageConfigImpl;
import com.calvatra.arms.http.imageloader.ImageLoader;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.tablayout.CommonTabLayout;
import com.calvatra.tablayout.listener.CustomTabEntity;
import com.calvatra.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Locale;

import logging.core.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends EbizBaseActivity<LoginPresenter> implements LoginContract.View {
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_welcome)
    TextView mTvWelcome;
    @BindView(R2.id.ctl_login_type)
    CommonTabLayout mCtlLoginType;
    @BindView(R2.id.et_phone_num)
    EditText mEtPhoneNum;
    @BindView(R2.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R2.id.et_sms_code)
    EditText mEtSmsCode;
    @BindView(R2.id.group_phone_login)
    Group mGroupPhoneLogin;
    @BindView(R2.id.et_account_num)
    EditText mEtAccountNum;
    @BindView(R2.id.et_graph_code)
    EditText mEtGraphCode;
    @BindView(R2.id.iv_graph_code)
    ImageView mIvGraphCode;
    @BindView(R2.id.tv_pwd_transformation)
    TextView mTvPwdTransformation;
    @BindView(R2.id.et_password)
    EditText mEtPassword;
    @BindView(R2.id.group_account_login)
    Group mGroupAccountLogin;
    @BindView(R2.id.card_view)
    CardView mCardView;
    @BindView(R2.id.tv_terms)
    TextView tvTerms;
    @BindView(R2.id.cl_login)
    ConstraintLayout mClLogin;
    @BindView(R2.id.cb_policy)
    CheckBox mCbPolicy;
    @BindView(R2.id.ll_protocol)
    LinearLayout mLLProtocol;
    @BindView(R2.id.tv_login)
    TextView mTvLogin;
    @BindView(R2.id.tv_copyright)
    TextView tv_copyright;

    /**
     * Package-visible so LoginActivity$$ARouter$$Autowired in the same package can assign these
     * four fields in inject; each is null until that runs.
     */
    AppConfigService appConfigService;
    UserInfoService userInfoService;
    RouteExtraModel routeExtra;
    AppParameterService appParameterService;
    /**
     * True selects the phone tab at position 0. It decides which fields onMTvLoginClicked reads,
     * which value afterLoginCheck caches, and whether resetGraphCode does anything.
     */
    private boolean phoneLoginMode = true;
    /**
     * Both helpers are created lazily on the first tab change and cleared in onDestroy;
     * constraintHelper is the builder taken from layoutHelper.
     */
    private ConstraintTransition layoutHelper;
    private ConstraintTransition.ConstraintBuilder constraintHelper;
    /**
     * Built once on the first send-code click and started only when the presenter reports the code
     * was sent.
     */
    private CountDownTimer countDownTimer;
    /**
     * Pixel distance the header and card move up while the keyboard is visible; set in
     * initDataSafe.
     */
    private int titleOffset;
    private KeyboardVisibilityHelper keyboardWatcher;
    private boolean keyboardShown;
    private AppConfig appConfig;
    private boolean passwordVisible;
    ImageLoader imageLoader;
    /**
     * Environment string read from appConfigService; only "PRD" or "PRE" enable the hidden
     * logo-tap gesture.
     */
    private String environment;

    @Override
    public void initCreate(Bundle savedInstanceState) {
        super.initCreate(savedInstanceState);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerLoginComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_activity;
    }

    @Override
    public void initView() {
        StatusBarUtil.setDarkStatusBarText(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        super.initView();
        setSwipeBackEnable(false);
        // Tab order matters: position 0 is the phone tab and position 1 the account tab, which
        // matches the position == 0 test in initListener.
        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity("手机号"));
        list.add(new TabEntity("账号"));
        mCtlLoginType.setTabData(list);
        // Created here so that initListener can attach the keyboard callback to it.
        keyboardWatcher = new KeyboardVisibilityHelper(this);
        initTermsText();
        String copyright = String.format(Locale.getDefault(), getString(R.string.login_copyright), com.blankj.utilcode.util.AppUtils.getAppVersionName());
        tv_copyright.setText(copyright);
    }

    /**
     * Fills the terms template's two placeholders with the agreement and privacy titles, then
     * makes each title a link that opens its page.
     */
    private void initTermsText() {
        String orgXml = getString(R.string.login_terms_mould);
        String strA = getString(R.string.login_agreement);
        String strB = getString(R.string.login_privacy);
        String orgText = String.format(Locale.getDefault(), orgXml, strA, strB);
        SpannableString spString = new SpannableString(orgText);
        ClickableSpan clickSpanA = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteManager.getInstance().navigationToServiceAgreement(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link and removes the default underline; both spans use the same
                // style.
                ds.setColor(getResources().getColor(R.color.login_color_protocol));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickSpanB = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouteManager.getInstance().navigationToPrivacyPolicy(getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.login_color_protocol));
                ds.setUnderlineText(false);
            }
        };
        // Each span covers the first occurrence of its title in the formatted text. If a title
        // were missing, indexOf would give -1 and setSpan would throw, so the template has to
        // contain both placeholders.
        int strIndexA = orgText.indexOf(strA);
        int strIndexB = orgText.indexOf(strB);
        spString.setSpan(clickSpanA, strIndexA, strIndexA + strA.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(clickSpanB, strIndexB, strIndexB + strB.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTerms.setText(spString);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the titles
        // would be coloured but inert.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
        // A click on the terms view itself flips the policy checkbox.
        tvTerms.setOnClickListener(v -> mCbPolicy.setChecked(!mCbPolicy.isChecked()));
    }

    @Override
    protected void initDataSafe() {
        // Requests the first image code at start, so the account tab already has one.
        mPresenter.getGraphCode();
        appConfig = appConfigService.getAppConfig();
        environment = appConfigService.getAppConfigString();
        // 70dp minus the status bar height. For example, at 3x density with a 72px status bar the
        // shift is 210 - 72 = 138px.
        this.titleOffset = com.blankj.utilcode.util.SizeUtils.dp2px(70.0F) - StatusBarUtil.getStatusBarHeight(getContext());
        // Prefills the last cached phone and account and puts the cursor after the text; a null or
        // empty cache value leaves the field blank.
        String phone = LoginCache.getLoginPhone();
        if (!TextUtils.isEmpty(phone)) {
            mEtPhoneNum.setText(phone);
            mEtPhoneNum.setSelection(phone.length());
        }
        String account = LoginCache.getLoginAccount();
        if (!TextUtils.isEmpty(account)) {
            mEtAccountNum.setText(account);
            mEtAccountNum.setSelection(account.length());
        }
    }

    @Override
    public void initListener() {
        // animateForKeyboard receives every visibility change reported by keyboardWatcher.
        keyboardWatcher.setVisibilityListener(this::animateForKeyboard);
        mCtlLoginType.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Any position other than 0 switches to account mode.
                phoneLoginMode = position == 0;
                // The helper is built from mClLogin on the first tab change and reused after that.
                if (layoutHelper == null) {
                    layoutHelper = new ConstraintTransition(mClLogin);
                    constraintHelper = layoutHelper.getBuilder();
                }
                if (phoneLoginMode) {
                    // Phone mode calls restore() and gives the login button a 12dp top margin;
                    // account mode anchors the button's top to the image-code input with a 23dp
                    // margin.
                    layoutHelper.restore();
                    setLoginTopMargin(12);
                    mGroupPhoneLogin.setVisibility(View.VISIBLE);
                    mGroupAccountLogin.setVisibility(View.GONE);
                } else {
                    constraintHelper.connectTop(R.id.tv_login, R.id.et_graph_code).apply();
                    setLoginTopMargin(23);
                    mGroupPhoneLogin.setVisibility(View.GONE);
                    mGroupAccountLogin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Slides the title, the welcome text and the card up by titleOffset over 500ms when the
     * keyboard opens, and back to zero translation when it closes.
     */
    private void animateForKeyboard(boolean keyboardVisible) {
        Logger.tag(TAG).d("onSoftInputChanged keyboardVisible=%s", keyboardVisible);
        if (keyboardVisible) {
            keyboardShown = false;
            mTvTitle.animate().setDuration(500).translationY(-titleOffset).start();
            mTvWelcome.animate().setDuration(500).translationY(-titleOffset).start();
            mCardView.animate().setDuration(500).translationY(-titleOffset).start();
        } else {
            if (!keyboardShown) {
                mTvTitle.animate().setDuration(500).translationY(ServiceProviderFactory.dp2px(getContext(), 0.0F)).start();
                mTvWelcome.animate().setDuration(500).translationY(ServiceProviderFactory.dp2px(getContext(), 0.0F)).start();
                mCardView.animate().setDuration(500).translationY(ServiceProviderFactory.dp2px(getContext(), 0.0F)).start();
            }
        }
    }

    /**
     * Converts dp to pixels and sets the params back on the view so the new top margin takes
     * effect. The cast needs mTvLogin to sit directly in a ConstraintLayout.
     */
    private void setLoginTopMargin(int dp) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTvLogin.getLayoutParams();
        layoutParams.topMargin = ServiceProviderFactory.dp2px(getContext(), dp);
        mTvLogin.setLayoutParams(layoutParams);
    }

    @OnClick(3586)
    public void onViewClicked() {
        KeyboardUtils.hideSoftInput(this);
    }

    @OnClick(R2.id.iv_graph_code)
    public void onMIvGraphCodeClicked() {
        if (mPresenter != null) {
            mPresenter.getGraphCode();
        }
    }

    @Override
    public void showGraphCode(byte[] bytes) {
        // Shows the image-code bytes in mIvGraphCode through imageLoader, with img_default used as
        // the placeholder and on error.
        imageLoader.loadImage(this, ImageConfigImpl.builder()
                .bytes(bytes)
                .imageView(mIvGraphCode)
                .placeholder(R.mipmap.img_default)
                .errorPic(R.mipmap.img_default)
                .build());
    }

    @OnClick(R2.id.tv_pwd_transformation)
    public void onMTvPwdTransformationClicked() {
        // Flips between plain and masked password display and swaps the toggle label to match.
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            mTvPwdTransformation.setText(R.string.login_hide_password);
            //选择状态 显示明文--设置为可见的密码
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mTvPwdTransformation.setText(R.string.login_show_password);
            // 密码不可见
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the password after the display mode changes.
        mEtPassword.setSelection(mEtPassword.getText().length());
    }

    @OnClick(R2.id.tv_login)
    public void onMTvLoginClicked() {
        KeyboardUtils.hideSoftInput(this);
        // Nothing happens if the presenter is not injected yet. The policy state goes to the
        // presenter instead of being checked here. Phone mode sends the phone and SMS code;
        // account mode sends the account, password and image code, all trimmed, so surrounding
        // spaces in the password are dropped.
        if (mPresenter == null) return;
        boolean checked = mCbPolicy.isChecked();
        if (phoneLoginMode) {
            String mobilePhone = mEtPhoneNum.getText().toString().trim();
            String auth_code = mEtSmsCode.getText().toString().trim();
            mPresenter.loginByPhone(mobilePhone, auth_code, checked);
        } else {
            String auth_code = mEtGraphCode.getText().toString().trim();
            String jobNo = mEtAccountNum.getText().toString().trim();
            String password = mEtPassword.getText().toString().trim();
            mPresenter.loginByAccount(jobNo, password, auth_code, checked);
        }
    }

    @OnClick(R2.id.ll_wechat)
    public void onWechatLoginClick() {
        // Unlike the login button, this button checks the policy box here and shows a toast
        // instead of sending the request.
        if (!mCbPolicy.isChecked()) {
            ToastUtils.showShort(R.string.login_join_us_check_policy);
            return;
        }
        WeChatHelper.sendLoginRequest(this);
    }

    /**
     * Runs on the main thread and handles only events with code 10029. Their data must be a
     * WxAccessTokenResp, or the cast throws; its openid is passed to loginByWechat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        if (event.getCode() == 10029) {
            WxAccessTokenResp wxAccessToken = (WxAccessTokenResp) event.getData();
            Logger.d("openid：" + wxAccessToken.getOpenid());
            if (mPresenter != null) {
                mPresenter.loginByWechat(wxAccessToken.getOpenid());
            }
        }
    }

    /**
     * 用户信息拉取成功,开始拉取相关业务信息
     */
    @Override
    public void onUserInfoLoaded(final UserInfo info) {
        //1 加载所有业务信息
        RouteManager.getInstance().getNavigationService().queryNavigationConfig(this, false, new NavigationListener() {
            // onFinished goes on to afterLoginCheck whatever the success flag is; only onFailure
            // stops the login, by hiding the loading state and reporting the error.
            @Override
            public void onFinished(boolean success) {
                afterLoginCheck(info);
            }

            @Override
            public void onFailure(Throwable t) {
                hideLoading();
                RxHttpHelper.handleError2(t);
            }
        });
    }

    //检查验证码和未绑定情况
    private void afterLoginCheck(UserInfo info) {
        // Saves the user info first, then caches the phone or account typed in the current mode;
        // the cache is written even when the save fails.
        boolean saveSuccess = userInfoService.saveUserInfo(info, false, true);
        //保存账号信息
        if (phoneLoginMode) {
            LoginCache.saveLoginPhone(mEtPhoneNum.getText().toString().trim());
        } else {
            LoginCache.saveLoginAccount(mEtAccountNum.getText().toString().trim());
        }
        //保存信息失败
        if (!saveSuccess) {
            hideLoading();
            ToastUtils.showShort("登录失败，请稍后再试");
            return;
        }
        //账号登录,并且这个账号不是登过的账号,需要做短信校验码
        if (!phoneLoginMode && !LoggedAccounts.isLoggedAccount(info.getJobNo())) {
            // Reached only for account logins whose job number is not yet in LoggedAccounts. The
            // user goes to SMS verification with routeExtra, and this screen closes without
            // calling navigateAfterLogin.
            RouteManager.getInstance().navigation("/login/SmsCodeVerifyActivity", routeExtra);
            hideLoading();
            finish();
            return;
        }

        navigateAfterLogin(info);
    }

    private void navigateAfterLogin(UserInfo info) {
        // checkFirstLogin(true) runs before the branch. On a first login this activity stays open
        // behind the password dialog; otherwise the main screen opens with routeExtra and this
        // activity finishes.
        userInfoService.checkFirstLogin(true);
        if (info.isFirstLogin) {
            hideLoading();
            showFirstLoginDialog();
        } else {
            RouteManager.getInstance().navigation("/main/MainActivity", routeExtra);
            hideLoading();
            finish();
        }
    }

    private void showFirstLoginDialog() {
        // The dialog's single button calls openModifyPasswordPage.
        new CommonDialog
                .Builder(this)
                .setMessage("为了您的账号安全，首次登录需要您设置登录密码")
                .setSingleButton("去设置", this::openModifyPasswordPage)
                .create()
                .show();
    }

    private void openModifyPasswordPage(DialogInterface dialog, int which) {
        // Opens the configured password page as H5 with isFirstLogin=1 appended, then dismisses
        // the dialog and closes the login screen.
        RouteManager.getInstance().navigationH5(appConfigService.getAppConfig().getModifyPasswordUrl() + "?isFirstLogin=1");
        dialog.dismiss();
        finish();
    }

    @Override
    public void resetGraphCode() {
        // Acts only in account mode, where the image code is used: it clears the typed code and
        // requests a new image.
        if (!phoneLoginMode && mPresenter != null) {
            mEtGraphCode.setText("");
            mPresenter.getGraphCode();
        }
    }

    @OnClick(R2.id.tv_send_code)
    public void onTvSendCodeClicked() {
        if (mPresenter != null) {
            // The timer is prepared before the request but started only in onSendCodeSuccess, so a
            // failed send leaves the button enabled and unchanged.
            initCountDownTimer();
            mPresenter.sendSmsCode(appConfig, mEtPhoneNum.getText().toString().trim());
        }
    }

    @Override
    public void onSendCodeSuccess() {
        ToastUtils.showShort(R.string.login_send_verification_code_success);
        // Starts the 60s countdown and focuses the SMS input, which also disables the send button
        // until the timer's onFinish turns it back on.
        countDownTimer.start();
        focusSmsCodeInput();
    }

    @Override
    public void onLoginSuccess(final String result, LoginBean loginObj) {
        // A result of "0" sends the user to visitor registration with the name, SMS id and SMS
        // code from loginObj. "1" fetches the app parameters and then opens the join-us page. Any
        // other value does nothing here.
        if ("0".equals(result)) {
            hideLoading();
            RouteManager.getInstance().navigationVisitorRegister(loginObj.getName(), loginObj.getSmsId(), loginObj.getSmsCode(), "");
        } else if ("1".equals(result)) {
            appParameterService.fetchAppParameter(this, true, false, new AppParameterListener() {
                @Override
                public void getAppParameterSuccess(final AppParameter parameter) {
                    hideLoading();
                    openJoinUsPage(parameter);
                }

                @Override
                public void getAppParameterFailure(Throwable e) {
                    hideLoading();
                    RxHttpHelper.handleError2(e);
                }
            });
        }
    }

    @Override
    public void onAgentInfoLoaded(AgentInfo agentInfo) {
        // Turns the agent info straight into an agent login with its openId, auth code and agent
        // code.
        mPresenter.loginByAgent(agentInfo.getOpenId(), agentInfo.getWxAuthCode(), agentInfo.getAgentCode());
    }

    @Override
    public void navigateToWxBind(String openId) {
        // Opens WxBindActivity with the openId under request code 10012, the same code
        // onActivityResult matches.
        Intent intent = new Intent(this, WxBindActivity.class);
        intent.putExtra("openId", openId);
        startActivityForResult(intent, 10012);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return that has a data Intent with extras retries
        // loginByWechat using the openId extra, which defaults to an empty string.
        if (requestCode == 10012) {
            //绑定成功返回openid
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String openId = extras.getString("openId", "");
                    Logger.d("返回openId：" + openId);
                    mPresenter.loginByWechat(openId);
                }
            }
        }
    }

    private void openJoinUsPage(AppParameter parameter) {
        // Builds an h5 route whose extra sets backToLogin, pullRefresh and needRefresh to "1" and
        // takes its URL from the join_us parameter.
        RouteExtraModel extra = new RouteExtraModel();
        extra.setBackToLogin("1");
        extra.setPullRefresh("1");
        extra.setNeedRefresh("1");
        extra.setUrl(parameter.getJoin_us());
        EbizRoute route = new EbizRoute();
        route.setFlag("h5");
        route.setExtra(extra);
        RouteManager.getInstance().navigation(this, route);
    }

    /**
     * Focuses the SMS code input and disables the send-code button.
     */
    private void focusSmsCodeInput() {
        mEtSmsCode.setFocusable(true);
        mEtSmsCode.setFocusableInTouchMode(true);
        mEtSmsCode.requestFocus();
        mTvSendCode.setEnabled(false);

    }

    private void initCountDownTimer() {
        // Created once; later sends reuse the same timer.
        if (countDownTimer == null) {
            // Runs 60 000ms with 1 000ms ticks. onTick shows whole seconds left by integer
            // division, so 45 800ms remaining is shown as 45.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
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
    public void onBackPressed() {
        // After normal back handling, every activity is finished, so leaving the login screen with
        // back also closes the rest of the app's activities.
        super.onBackPressed();
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the password each time the screen comes to the foreground, including when it is
        // first shown.
        mEtPassword.setText("");
    }

    @OnClick(R2.id.tv_forget_pwd)
    public void onMTvForgetPwdClicked() {
        RouteManager.getInstance().navigation("/login/ForgetPwdActivity");
    }

    /**
     * Uptime stamps of the last five logo taps, oldest first.
     */
    private long[] tapTimes = new long[5];

    //登录页连续点击五次，进入app环境选择页面
    @OnClick(R2.id.iv_logo)
    public void onIvLogoClicked() {
        // The gesture works only when environment is "PRD" or "PRE".
        if (!"PRD".equals(environment) && !"PRE".equals(environment)) return;
        // Shifts the window left and appends the newest tap. The dialog opens when the oldest of
        // the five taps falls within 2000ms of now: taps at 10000, 10400, 10800, 11200 and 11600ms
        // give 10000 >= 9600. The reset array means the next trigger needs five fresh taps.
        System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
        tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
        if (tapTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
            tapTimes = new long[5];
            showEnvSwitchDialog(environment);
        }
    }

    @OnClick(R2.id.tv_sms_code_qs)
    public void onMTvSmsCodeQsClicked() {
        // The FAQ page opens only when the config has an H5 deploy section; appConfig is set in
        // initDataSafe.
        if (appConfig.getH5Deploy() != null) {
            RouteManager.getInstance().navigationH5(appConfig.getH5Deploy().getFAQUrl());
        }
    }

    private void showEnvSwitchDialog(String environment) {
        new SwitchEnvDialog().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after destroy. The keyboard
        // listener is unregistered and the helper references are dropped as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (keyboardWatcher != null) {
            keyboardWatcher.unregisterListener();
            keyboardWatcher = null;
        }
        if (layoutHelper != null) {
            layoutHelper = null;
            constraintHelper = null;
        }
    }
}
