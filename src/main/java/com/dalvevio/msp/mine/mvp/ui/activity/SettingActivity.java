/*
 * Settings screen that shows the app version, opens a share dialog and sends password changes to a
 * web page. It also checks for updates, opens a test screen under the DEV config and logs out
 * after confirmation. Services arrive through ARouter injection, and the presenter through the
 * Dagger component. Logout goes through SettingPresenter.logout; the contract callback onLoggedOut
 * then starts login and closes this screen. A hidden five-tap gesture on the location button flips
 * the stored location mode between single and continuous.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dalvevio.msp.commonres.widget.CustomSelectView;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.core.AppUpdateChecker;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.helper.StatusBarUtil;
import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.appparameter.service.AppParameterService;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.mine.R;
import com.dalvevio.msp.mine.R2;
import com.dalvevio.msp.mine.component.SettingComponentImpl;
import com.dalvevio.msp.mine.mvp.contract.SettingContract;
import com.dalvevio.msp.mine.mvp.presenter.SettingPresenter;
import com.dalvevio.msp.mine.mvp.ui.dialog.AppShareDialog;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.bdlocation.LocationPrefs;

/**
 * 设置界面
 */
public class SettingActivity extends EbizBaseActivity<SettingPresenter> implements SettingContract.SettingContractView {

    /**
     * Assigned by SettingActivity$$ARouter$$Autowired, like the next two fields.
     */
    AppConfigService appConfigService;
    UserInfoService userInfoService;
    AppParameterService appParameterService;
    @BindView(R2.id.csv_app_version)
    CustomSelectView mCsvAppVersion;
    @BindView(R2.id.csv_sdk_test)
    CustomSelectView mCsvTest;

    //记录最近5次点击的时间
    private long[] clickTimes = new long[5];

    /**
     * Both dialogs are created on first use and reused afterwards.
     */
    private CommonDialog logoutDialog;
    private AppShareDialog shareDialog;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        SettingComponentImpl.builder()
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
        return R.layout.mine_activity_setting;
    }

    @Override
    public void initView() {
        super.initView();
        // The test entry keeps its layout visibility unless the config string is exactly "DEV";
        // with the constant first, a null string just fails the check.
        if ("DEV".equals(appConfigService.getAppConfigString())) {
            mCsvTest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDataSafe() {
        mCsvAppVersion.setValueText(getString(R.string.mine_current_version,
                AppUtils.getAppVersionName()));
    }

    /*二维码界面*/
    @OnClick(R2.id.csv_client_qr_code)
    public void onMClientQRCodeClicked() {
        if (shareDialog == null) {
            shareDialog = new AppShareDialog();
        }
        // The dialog's own tag is passed, which is null the first time it is shown.
        shareDialog.show(getSupportFragmentManager(), shareDialog.getTag());
    }

    @OnClick(R2.id.csv_modify_password)
    public void onMTvChangePasswordClicked() {
        // Password changes here open a web page at the configured URL, not ModifyPwdActivity.
        RouteManager.getInstance().navigationH5(appConfigService.getAppConfig().getModifyPasswordUrl());
    }

    @OnClick(R2.id.csv_app_version)
    public void onViewClicked() {
        // An available update opens the update dialog with true passed for its flag, and failures
        // go to RxHttpHelper's shared error handling.
        AppUpdateChecker.checkUpdate(this, new AppUpdateChecker.UpdateListener() {
            @Override
            public void onUpdate(AppUpdateModel appUpdateModel) {
                AppUpdateChecker.showUpdateDialog(SettingActivity.this, appUpdateModel, true, null);
            }

            @Override
            public void onError2(Throwable throwable) {
                RxHttpHelper.handleError(throwable);
            }
        }, true);
    }

    @OnClick(R2.id.csv_sdk_test)
    public void onSDKTestClicked() {
        RouteManager.getInstance().navigation("/main/TestActivity");
    }

    /**
     * clickTimes keeps the last five tap times, oldest first; each tap shifts them left and
     * appends the current time. Taps at 1000, 1300, 1600, 1900 and 2200 ms give clickTimes[0] =
     * 1000 >= 2200 - 2000 = 200, so the mode flips. uptimeMillis is used because it only moves
     * forward.
     */
    @OnClick(R2.id.btn_location_mode)
    public void onLocationMode() {
        //arrayCopy()方法就是把5个长度的数据，前移动一位。
        //也就是把第2-5个数据，移动到1-4的位置上。
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //接着把我们当前按的时间，放在数组的最后一位。
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //接下来判断2秒内是否点击了5次，是则清空数据并切换定位模式
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - 2000)) {
            // Resetting the array means the next flip needs five fresh taps, not just one more.
            clickTimes = new long[5];
            // The stored flag is read and written back inverted, and a toast names the new mode.
            if (LocationPrefs.isOnceLocation(this)) {
                LocationPrefs.setOnceLocation(this, false);
                ToastUtils.showShort("切换连续定位模式");
            } else {
                LocationPrefs.setOnceLocation(this, true);
                ToastUtils.showShort("切换单次定位模式");
            }
        }
    }

    @OnClick(R2.id.tv_logout)
    public void onMTvLogoutClicked() {
        if (logoutDialog == null) {
            // Confirming calls onLogoutConfirmed.
            logoutDialog = new CommonDialog.Builder(this)
                    .setMessage((CharSequence) getString(R.string.mine_logout_notice))
                    .setPositiveButton(getString(R.string.confirm), this::onLogoutConfirmed)
                    .create();
        }

        logoutDialog.show();
    }

    /**
     * Dismisses first, then asks the presenter to log out; with no presenter the dialog just
     * closes.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (mPresenter != null) {
            mPresenter.logout(appConfigService.getAppConfig());
        }
    }

    @Override
    public void onLoggedOut() {
        // Starts login with true passed and finishes this activity, so back does not return to
        // settings after logout.
        ToastUtils.showShort("注销登录成功");
        userInfoService.startLogin(this, true);
        finish();
    }

}
