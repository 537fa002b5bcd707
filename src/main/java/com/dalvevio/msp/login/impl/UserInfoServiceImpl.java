/*
 * Keeps the signed-in user's state in shared preferences under "isLogged", "userInfo", "token" and
 * "loginInfo", storing beans as fastjson JSON. init must run before fetchUserInfo or the web-data
 * cleanup, since both use the stored context. fetchUserInfo loads the user from the API path given
 * in the app config, saves a successful result and passes it to the optional listener. A failed
 * result for a closed account shows a dialog whose button calls startLogin. startLogin clears the
 * token and user, writes the logged-out flag, unbinds push, wipes WebView data, and may post an
 * event and open the login screen.
 */
package com.dalvevio.msp.login.impl;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.FileHelper;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.bean.LoginInfo;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoListener;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.login.mvp.model.api.AccountApi;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.mvp.BaseView;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CacheManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.GeolocationPermissions;
import com.tencent.smtt.sdk.WebIconDatabase;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebViewDatabase;

import timber.log.Timber;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class UserInfoServiceImpl implements UserInfoService {

    /**
     * Set only by init; fetchUserInfo and clearWebData both read it.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public boolean isLoggedIn() {
        return PreferenceHelper.getInstance().getBoolean("isLogged", false);
    }

    @Override
    public boolean checkFirstLogin(boolean logged) {
        return PreferenceHelper.getInstance().putBoolean("isLogged", logged);
    }

    @Override
    public boolean saveUserInfo(UserInfo userInfo, boolean log, boolean updateToken) {
        if (userInfo == null) {
            return false;
        }
        PreferenceHelper.getInstance().remove("userInfo");
        boolean result = PreferenceHelper.getInstance().putString("userInfo", JSON.toJSONString(userInfo));
        // Events and push or crash binding happen only when the write succeeded and updateToken is
        // true. log chooses between posting 10004 alone and binding the job number to push and
        // crash reports before posting 10001.
        if (result && updateToken) {
            if (log) {
                EventBus2.getInstance().post(new EventMessage(10004, userInfo));
            } else {
                RouteManager.getInstance().getPushService().bindAccount(userInfo.getJobNo());
                CrashReport.setUserId(userInfo.getJobNo());
                EventBus2.getInstance().post(new EventMessage(10001, userInfo));
            }
        }
        return result;
    }

    @Override
    public UserInfo getUserInfo() {
        // With no stored JSON, an empty UserInfo is returned rather than null, so callers cannot
        // use null to tell that nobody is logged in.
        String userJson = PreferenceHelper.getInstance().getString("userInfo", null);
        if (TextUtils.isEmpty(userJson)) {
            return new UserInfo();
        }
        Timber.tag("UserInfoServiceImpl").d("USER_INFO=%s", userJson);
        return JSON.parseObject(userJson, UserInfo.class);
    }

    @Override
    public boolean hasPermission(String token) {
        // Stores the token and returns the put result; nothing is checked.
        return PreferenceHelper.getInstance().putString("token", token);
    }

    @Override
    public String getLoginToken() {
        return PreferenceHelper.getInstance().getString("token");
    }

    /**
     * Leaves "isLogged" and "loginInfo" untouched; startLogin resets the flag separately.
     */
    public void clearLoginData() {
        PreferenceHelper.getInstance().remove("token");
        PreferenceHelper.getInstance().remove("userInfo");
    }

    @Override
    public void startLogin(Context context, boolean showLogin) {
        clearLoginData();
        // isLogged is the result reported by writing false, and it gates both the logout event and
        // the login screen.
        boolean isLogged = checkFirstLogin(false);
        RouteManager.getInstance().getPushService().unbindAccount();
        clearWebData();
        if (isLogged) {
            EventBus2.getInstance().post(new EventMessage(10002));
            if (showLogin) {
                RouteManager.getInstance().navigationLogin(context);
            }
        }
        // Runs whatever the flag write reported.
        AppCache.saveVisitorFirstLogin(true);
    }

    private void clearWebData() {
        // All steps share one try, so an exception from any step skips the steps after it; the
        // exception is printed and not rethrown.
        try {
            CookieManager.getInstance().removeAllCookies(null);
            //清除WebView storage
            WebStorage.getInstance().deleteAllData();
            //清除WebView保存的密码
            WebViewDatabase.getInstance(appContext).clearUsernamePassword();
            //清除WebView保存的httpauth用户名/密码
            WebViewDatabase.getInstance(appContext).clearHttpAuthUsernamePassword();
            //清除WebView的表单数据
            WebViewDatabase.getInstance(appContext).clearFormData();
            //清除WebView的icon数据
            WebIconDatabase.getInstance().removeAllIcons();
            //清除WebView中的geolocation能力
            GeolocationPermissions.getInstance().clearAll();
            // 清除WebView缓存
            FileHelper.deleteFile(CacheManager.getCacheFileBaseDir());
            BaseApplication.getContext().deleteDatabase("webview.db");
            BaseApplication.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchUserInfo(Activity context, boolean isShow, UserInfoListener userInfoListener) {
        AppConfigService appConfigService = RouteManager.getInstance().getAppConfigService();
        AppComponent appComponent = ServiceProviderFactory.obtainAppComponent(appContext);
        // The context is cast to BaseView, so the Activity passed in must implement it; isShow is
        // handed to the HTTP transformer.
        appComponent.repositoryManager().obtainRetrofitService(AccountApi.class)
                .getUserInfo(appConfigService.getAppConfig().getUserInfoApi())
                .compose(RxHttpHelper.httpTransformer((BaseView) context, isShow))
                .subscribe(new ErrorHandleSubscriber<UserInfo>(appComponent.rxErrorHandler()) {
                    @Override
                    public void onNext(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base subscriber handles the error first; then the listener, if there
                        // is one, gets the same throwable.
                        super.onError(throwable);
                        if (userInfoListener != null) {
                            userInfoListener.onFailure(throwable);
                        }
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        // A successful result is saved with log and updateToken both true, so
                        // saveUserInfo posts 10004 and skips the push and crash binding.
                        if (userInfo.isSuccess()) {
                            saveUserInfo(userInfo, true, true);
                            if (userInfoListener != null) {
                                userInfoListener.onSuccess(userInfo);
                            }
                        } else {
                            // Only a closed account shows the dialog, but every failed result
                            // reaches the listener as a ServerException with code "1" and the
                            // server's message.
                            if (userInfo.isAccountClosed()) {
                                showAccountClosedDialog(userInfo.getResultMessage());
                            }
                            if (userInfoListener != null) {
                                userInfoListener.onFailure(new ServerException("1", userInfo.getResultMessage()));
                            }
                        }
                    }
                });
    }

    private void showAccountClosedDialog(String message) {
        // The dialog is built on whichever activity ActivityUtils reports as on top, not on the
        // caller's activity.
        new CommonDialog.Builder(com.blankj.utilcode.util.ActivityUtils.getTopActivity()).setTitle("提示")
                .setMessage(message)
                .setSingleButton("确认", this::onLogoutConfirmed)
                .create()
                .show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // showLogin is true, so the login screen opens when the flag write reports success; the
        // dialog is dismissed afterwards.
        startLogin(com.blankj.utilcode.util.ActivityUtils.getTopActivity(),true);
        dialog.dismiss();
    }

    @Override
    public void saveCredentials(String account, String pwd) {
        // Account and password are stored together as one JSON object.
        LoginInfo loginInfo = new LoginInfo(account, pwd);
        PreferenceHelper.getInstance().putString("loginInfo", JSON.toJSONString(loginInfo));
    }

    @Override
    public LoginInfo getLoginInfo() {
        String loginJson = PreferenceHelper.getInstance().getString("loginInfo", null);
        // Unlike getUserInfo, an empty stored value yields null here, so callers must check for
        // it.
        if (TextUtils.isEmpty(loginJson)) {
            return null;
        }
        return  JSON.parseObject(loginJson, LoginInfo.class);
    }
}
