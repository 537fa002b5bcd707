/*
 * Screen where a visitor, arriving with a phone number and SMS code, enters a name and sex,
 * accepts the terms and registers; the same SMS values then log them in. Launch extras and two
 * services are injected into the public and package-private fields by the route injector. The
 * presenter performs register and login and reports back through onRegisterSuccess and
 * onUserInfoLoaded. After login the user info is saved, the navigation config is queried, and the
 * user goes either to a set-password page on first login or to the main screen. Each resume also
 * shows a dialog offering to leave for the login screen.
 */
package com.dalvevio.msp.login.mvp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.route.RouteUtil;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.bean.AppParameter;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterListener;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.login.R;
import com.dalvevio.msp.login.R2;
import com.dalvevio.msp.login.di.DaggerVisitorRegisterComponent;
import com.dalvevio.msp.login.mvp.contract.VisitorRegisterContract;
import com.dalvevio.msp.login.mvp.model.entity.LoginBean;
import com.dalvevio.msp.login.mvp.presenter.VisitorRegisterPresenter;
import com.dalvevio.msp.login.mvp.ui.dialog.VisitorRegisterDialog;
import com.dalvevio.msp.login.util.LoginCache;
import com.calvatra.arms.di.component.AppComponent;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VisitorRegisterActivity extends EbizBaseActivity<VisitorRegisterPresenter> implements VisitorRegisterContract.View {

    @BindView(R2.id.toolbar)
    Toolbar toolbar;
    @BindView(R2.id.tv_mobile)
    TextView tvMobile;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.rb_man)
    RadioButton rbMan;
    @BindView(R2.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R2.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R2.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R2.id.tv_terms)
    TextView tvTerms;
    @BindView(R2.id.ll_protocol)
    LinearLayout llProtocol;
    @BindView(R2.id.tv_submit)
    TextView tvSubmit;

    /**
     * Package-private so the route injector in this package can assign them directly.
     */
    AppParameterService appParameterService;
    UserInfoService userInfoService;


    /**
     * Launch values copied from intent extras by the route injector; mobile, smsId and smsCode are
     * reused for the login request after registration, and openId is sent with the registration.
     */
    public String mobile;
    public String smsId;
    public String smsCode;
    public String openId;

    @Override
    public void initView() {
        super.initView();
        setupProtocolLinks();
    }

    @Override
    protected void initDataSafe() {
        // An absent or empty mobile leaves the label as laid out; submit later rejects that case
        // with a toast.
        if (!TextUtils.isEmpty(mobile)) {
            tvMobile.setText(mobile);
        }
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtils.showShort(R.string.login_register_success);
        if (mPresenter != null) {
            // Logs in right away with the phone and SMS code that were just used to register,
            // marked as a visitor login, so the user need not enter anything again.
            LoginBean loginBean = new LoginBean();
            loginBean.setLoginflag("agentLoginMobile");
            loginBean.setName(mobile);
            loginBean.setSmsId(smsId);
            loginBean.setSmsCode(smsCode);
            loginBean.setSystem("agentApp");
            loginBean.setIsVisitor("1");

            mPresenter.login(loginBean);
        }
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // User info alone does not finish login: the navigation config is fetched first, and
        // onFinished continues to saving and routing whether isSuccess is true or false; only
        // onFailure stops here, after hiding the loading indicator.
        RouteManager.getInstance().getNavigationService()
                .queryNavigationConfig(this, false, new NavigationListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        hideLoading();
                        onLoginResult(userInfo);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        hideLoading();
                        RxHttpHelper.handleError2(throwable);
                    }
                });
    }

    private void onLoginResult(UserInfo userInfo) {
        // The phone number is cached before the save result is checked, so it is kept even when
        // saveUserInfo returns false and the failure toast is shown.
        boolean saved = userInfoService.saveUserInfo(userInfo, false, true);
        LoginCache.saveLoginPhone(userInfo.getPhoneNo());
        if (!saved) {
            ToastUtils.showShort("登录失败，请稍后再试");
            return;
        }

        navigateAfterLogin(userInfo);
    }

    private void navigateAfterLogin(UserInfo userInfo) {
        // Called before the branch, so it runs for both first and repeat logins.
        userInfoService.checkFirstLogin(true);

        // 首次登录
        if (userInfo.isFirstLogin) {
            // The dialog's single button leads to the password page; this screen stays open until
            // that button finishes it.
            showSetPasswordDialog();
        } else {
            // 跳转main页面
            ActivityUtils.finishOtherActivities(getClass());
            // Finishes every other activity before opening main, then finishes this one, so only
            // main remains from this flow.
            RouteManager.getInstance().navigation("/main/MainActivity");
            finish();
        }
    }

    private void showSetPasswordDialog() {
        new CommonDialog.Builder(this)
                .setMessage("为了您的账号安全，首次登录需要您设置登录密码")
                .setSingleButton("去设置", this::openModifyPasswordPage)
                .create()
                .show();
    }

    private void openModifyPasswordPage(DialogInterface dialogInterface, int i) {
        // The query parameter marks the page as opened for a first-login password change; the
        // dialog is dismissed and this screen finished so back does not return to registration.
        AppConfigService appConfigService = RouteManager.getInstance().getAppConfigService();
        // 打开修改密码页面
        RouteManager.getInstance().navigationH5(appConfigService.getAppConfig().getModifyPasswordUrl() + "?isFirstLogin=1");
        // 关闭对话框
        dialogInterface.dismiss();
        // 关闭当前页面
        finish();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Dagger builds the component from the app component and this view, then fills this
        // activity's injected fields.
        DaggerVisitorRegisterComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarLightMode(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.login_activity_visitor_register;
    }

    @OnClick({R2.id.tv_submit})
    public void onClick() {
        // Checks run in order and stop at the first failure with a toast: mobile present, name
        // present, name format and length, then policy accepted.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(R.string.login_check_phone);
            return;
        }
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(R.string.login_visitor_name_hint);
            return;
        }
        // A Chinese name is at least two characters from the CJK range U+4E00–U+9FA5, optionally
        // split by a hyphen, middle dot or whitespace between characters; a single character fails
        // the pattern.
        Pattern p_cn = Pattern
                .compile("^([\\u4e00-\\u9fa5]+[-·\\s]?[\\u4e00-\\u9fa5]+){1}([\\u4e00-\\u9fa5]*[-·\\s]?[\\u4e00-\\u9fa5]+)*$");
        Matcher m_cn = p_cn.matcher(name);

        // The Latin pattern has the same shape with letters a–z and A–Z, so Tom matches but is
        // rejected below by the 5-character minimum, while Li Lei (6 characters) passes.
        Pattern pe = Pattern
                .compile("^([a-zA-Z]+[-·\\s]?[a-zA-Z]+){1}([a-zA-Z]*[-·\\s]?[a-zA-Z]+)*$");
        Matcher me = pe.matcher(name);

        // Chinese names are tested first and only capped at 120 characters; Latin names must be 5
        // to 40 characters; a name matching neither, such as one mixing scripts or containing
        // digits, is rejected.
        if (m_cn.matches()) {
            // 验证长度
            if (name.length() > 120) {
                ToastUtils.showLong(R.string.login_visitor_name_rule_tip);
                return;
            }
        } else if (me.matches()) {
            // 验证长度
            if (name.length() < 5 || name.length() > 40) {
                ToastUtils.showLong(R.string.login_visitor_name_rule_tip);
                return;
            }
        } else {
            ToastUtils.showLong(R.string.login_visitor_name_rule_tip);
            return;
        }

        if (!cbPolicy.isChecked()) {
            ToastUtils.showShort(R.string.login_join_us_check_policy);
            return;
        }
        // 0：男 1：女
        int sex = 0;
        // Sex is 0 only when the male button is checked; any other state, including neither being
        // checked, sends 1.
        if (!rbMan.isChecked()) {
            sex = 1;
        }
        if (mPresenter != null) {
            mPresenter.register(
                    mobile,
                    name,
                    sex,
                    openId);
        }
    }

    private void setupProtocolLinks() {
        // note Parameters setup
        String termsMould = getString(R.string.login_terms_mould);
        // Both names are inserted into the template, then each is located with indexOf to span it;
        // the formatted text must contain each name, since a missing one gives -1 and setSpan
        // rejects a negative start, and only the first occurrence becomes a link.
        String serviceAgreement = getString(R.string.login_agreement);
        String privacyPolicy = getString(R.string.login_privacy);
        // note Terms shows links
        String terms = String.format(Locale.getDefault(), termsMould, serviceAgreement, privacyPolicy);
        SpannableString ss = new SpannableString(terms);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each click fetches the app parameters again and navigates to the route parsed
                // from the service agreement value; a failed fetch goes to the shared error
                // handler.
                appParameterService.fetchAppParameter(VisitorRegisterActivity.this, true, true, new AppParameterListener() {
                    @Override
                    public void getAppParameterSuccess(AppParameter appParameter) {
                        RouteManager.getInstance()
                                .navigation(VisitorRegisterActivity.this, RouteUtil.parseRoute(appParameter.getService_agreement()));
                    }

                    @Override
                    public void getAppParameterFailure(Throwable throwable) {
                        RxHttpHelper.handleError2(throwable);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the protocol color without the default underline.
                ds.setColor(getResources().getColor(R.color.login_color_protocol));
                ds.setUnderlineText(false);
            }
        }, terms.indexOf(serviceAgreement), terms.indexOf(serviceAgreement) + serviceAgreement.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same flow as the agreement link, but routes to the privacy policy value.
                appParameterService.fetchAppParameter(VisitorRegisterActivity.this, true, true, new AppParameterListener() {
                    @Override
                    public void getAppParameterSuccess(AppParameter appParameter) {
                        RouteManager.getInstance()
                                .navigation(VisitorRegisterActivity.this, RouteUtil.parseRoute(appParameter.getPrivacy_policy()));
                    }

                    @Override
                    public void getAppParameterFailure(Throwable throwable) {
                        RxHttpHelper.handleError2(throwable);
                    }
                });
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.login_color_protocol));
                ds.setUnderlineText(false);
            }
        }, terms.indexOf(privacyPolicy), terms.indexOf(privacyPolicy) + privacyPolicy.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTerms.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new dialog is created and shown on every resume, including when returning from another
        // screen.
        VisitorRegisterDialog dialog = new VisitorRegisterDialog();
        dialog.setOnViewClickedListener(new VisitorRegisterDialog.DialogActionListener() {
            @Override
            public void onContinue() {

            }

            @Override
            public void onSalesmanLogin() {
                // Both leave registration the same way: other activities are finished, the login
                // screen is opened and this screen closes.
                ActivityUtils.finishOtherActivities(VisitorRegisterActivity.this.getClass());
                RouteManager.getInstance().navigationLogin(VisitorRegisterActivity.this);
                finish();
            }

            @Override
            public void onCancel() {
                ActivityUtils.finishOtherActivities(VisitorRegisterActivity.this.getClass());
                RouteManager.getInstance().navigationLogin(VisitorRegisterActivity.this);
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}
