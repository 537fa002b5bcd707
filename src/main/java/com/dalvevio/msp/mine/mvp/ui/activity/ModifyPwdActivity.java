/*
 * Screen for setting a first password or changing an existing one. initDataSafe reads the user's
 * isFirstLogin flag and picks the title, button text and whether the old-password row shows. A
 * submit click trims the three fields and runs validateInput; if that passes and a presenter
 * exists, it calls ModifyPwdPresenter.changePassword with the app config. The contract callback
 * closeView shows a success toast and routes to the main screen with routeExtra. On first login
 * the back key routes there too, and each of the three reveal toggles keeps its own flag.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.component.ModifyPwdComponentImpl;
import com.dalvevio.msp.mine.mvp.contract.ModifyPwdContract;
import com.dalvevio.msp.mine.mvp.presenter.ModifyPwdPresenter;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.base.BaseApplication;

public class ModifyPwdActivity extends EbizBaseActivity<ModifyPwdPresenter> implements ModifyPwdContract.ModifyPwdContractView {

    /**
     * Assigned by ModifyPwdActivity$$ARouter$$Autowired; submit passes its getAppConfig() to the
     * presenter.
     */
    AppConfigService appConfigService;

    @BindView(R2.id.ll_old_pwd)
    LinearLayout mLlOldPwd;
    @BindView(R2.id.et_old_pwd)
    EditText mEtOldPwd;
    @BindView(R2.id.et_new_pwd)
    EditText mEtNewPwd;
    @BindView(R2.id.et_confirm_new_pwd)
    EditText mEtConfirmNewPwd;
    @BindView(R2.id.tv_old_pwd_transformation)
    TextView mTvOldPwdTransformation;
    @BindView(R2.id.tv_new_pwd_transformation)
    TextView mTvNewPwdTransformation;
    @BindView(R2.id.tv_confirm_pwd_transformation)
    TextView mTvConfirmPwdTransformation;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.tv_submit)
    TextView mTvSubmit;

    /**
     * Routing payload parsed from the intent's "extra" string and forwarded unchanged to the main
     * screen. It stays null if no SerializationService parsed it.
     */
    RouteExtraModel routeExtra;

    /**
     * Reveal flags, one per field, all false at start; false means the next tap on that toggle
     * reveals the text.
     */
    private boolean oldPwdVisible;
    private boolean newPwdVisible;
    private boolean confirmPwdVisible;
    /**
     * 是否第一次登陆
     */
    private boolean firstLogin;

    /**
     * Builds the Dagger component with this activity as the module argument and injects this
     * activity's members.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        ModifyPwdComponentImpl.builder()
                .appComponent(appComponent)
                .module(this)
                .build()
                .inject(this);
    }

    @Override
    public void initCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this, true);
        super.initCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.mine_activity_modify_password;
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void initDataSafe() {
        // True means there is no old password to check, so the old-password row is hidden and
        // validateInput skips it.
        firstLogin = RouteManager.getInstance().getUserInfoService().getUserInfo().isFirstLogin;
        if (firstLogin) {
            mToolbar.setTitleText("设置密码");
            mTvSubmit.setText("确定");
        } else {
            mToolbar.setTitleText("修改密码");
            mTvSubmit.setText("确定修改");
        }

        mLlOldPwd.setVisibility(firstLogin ? View.GONE : View.VISIBLE);
    }

    @OnClick(R2.id.tv_submit)
    public void onViewClicked() {
        // The keyboard is closed before validation, so it is down whatever the outcome.
        KeyboardUtils.hideSoftInput(this);

        // Trimming keeps surrounding spaces out of the password, and a field of only spaces counts
        // as empty.
        String oldPwd = mEtOldPwd.getText().toString().trim();
        String newPwd = mEtNewPwd.getText().toString().trim();
        String confirmPwd = mEtConfirmNewPwd.getText().toString().trim();

        if (!this.validateInput(oldPwd, newPwd, confirmPwd)) {
            return;
        }

        // With no presenter the click does nothing after validation.
        if (mPresenter == null) {
            return;
        }
        // The old password is sent even on first login, when its row is hidden; the two "3"
        // arguments are passed as they stand.
        mPresenter.changePassword(appConfigService.getAppConfig(), "3", "3", oldPwd, newPwd);
    }

    /**
     * 校验输入的密码
     *
     * @return 校验通过与否
     */
    private boolean validateInput(String oldPwd, String newPwd, String confirmPwd) {

        // Checks run in this order and stop at the first failure, with one toast each: old
        // password (skipped on first login), new password present, pattern, confirmation present,
        // confirmation equal.
        if (!firstLogin && TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showShort(R.string.mine_setting_original_pwd_hint);
            return false;
        }

        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showShort(R.string.mine_setting_new_pwd_notice);
            return false;
        }

        // The new password must be 8 to 12 ASCII letters or digits, and not all digits, all
        // lowercase or all uppercase. For example, "abcd1234" and "abcdEFGH" pass, "12345678" and
        // "ABCDEFGH" fail a lookahead, and "Ab1" fails the length.
        final String pattern = "^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)[0-9a-zA-Z]{8,12}$";
        if (!RegexUtils.isMatch(pattern, newPwd)) {
            ToastUtils.showShort(R.string.mine_setting_new_pwd_notice);
            return false;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            ToastUtils.showShort(R.string.mine_setting_confirm_pwd_empty_hint);
            return false;
        }

        // Both values are trimmed, so "pass1234 " typed as the confirmation still matches
        // "pass1234".
        if (!confirmPwd.equals(newPwd)) {
            ToastUtils.showShort(R.string.mine_setting_confirm_pwd_notice);
            return false;
        }

        return true;
    }

    /**
     * The toast uses the application context so it stays on screen after finish() closes this
     * activity.
     */
    @Override
    public void closeView() {
        Toast.makeText(BaseApplication.getContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
        RouteManager.getInstance().navigation("/main/MainActivity", routeExtra);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // On first login, back leads on to the main screen with routeExtra instead of simply
        // closing this screen.
        if (firstLogin) {
            RouteManager.getInstance().navigation("/main/MainActivity", routeExtra);
            this.finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bound to the old-password toggle: flips oldPwdVisible, relabels the toggle and swaps
     * mEtOldPwd between plain and masked text.
     */
    @OnClick(R2.id.tv_old_pwd_transformation)
    public void onMTvNewPwdTransformation() {
        this.oldPwdVisible = !oldPwdVisible;

        mTvOldPwdTransformation.setText(this.oldPwdVisible ? R.string.mine_hide_password : R.string.mine_show_password);
        mEtOldPwd.setTransformationMethod(this.oldPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the cursor back at the end of the text after the transformation is swapped.
        mEtOldPwd.setSelection(mEtOldPwd.getText().length());
    }

    /**
     * Bound to the new-password toggle; same steps for newPwdVisible and mEtNewPwd.
     */
    @OnClick(R2.id.tv_new_pwd_transformation)
    public void onMTvOldPwdTransformation() {
        this.newPwdVisible = !newPwdVisible;

        mTvNewPwdTransformation.setText(this.newPwdVisible ? R.string.mine_hide_password : R.string.mine_show_password);
        mEtNewPwd.setTransformationMethod(this.newPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        mEtNewPwd.setSelection(mEtNewPwd.getText().length());
    }

    @OnClick(R2.id.tv_confirm_pwd_transformation)
    public void onMTvConfirmPwdTransformation() {
        this.confirmPwdVisible = !confirmPwdVisible;

        mTvConfirmPwdTransformation.setText(this.confirmPwdVisible ? R.string.mine_hide_password : R.string.mine_show_password);
        mEtConfirmNewPwd.setTransformationMethod(this.confirmPwdVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        mEtConfirmNewPwd.setSelection(mEtConfirmNewPwd.getText().length());
    }

    /**
     * Clears all three fields each time the screen resumes, including on return from the
     * background, so typed passwords are not kept; the reveal flags are left as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mEtOldPwd.setText("");
        mEtConfirmNewPwd.setText("");
        mEtNewPwd.setText("");
    }
}
