package com.dalvevio.msp.commonsdk;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.core.TestProviders;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonservice.login.bean.LoginInfo;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoListener;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

/** The login module's user service as the common layer sees it (the login module is not in these tests). */
public class FakeUserInfoService implements UserInfoService {
    public String token = "tok-123";
    public UserInfo userInfo = new UserInfo();
    public int loginStarts;

    /** Starts the router (as the app's start-up does) and registers this service at its path. */
    public static FakeUserInfoService install(Context context) {
        ARouter.init((android.app.Application) context.getApplicationContext());
        FakeUserInfoService service = new FakeUserInfoService();
        service.userInfo.setJobNo("A001");
        service.userInfo.setBranchCom("8601");
        TestProviders.put("/login/service/UserInfoService", service);
        return service;
    }

    @Override public void init(Context context) { }
    @Override public boolean isLoggedIn() { return token != null; }
    @Override public void startLogin(Context context, boolean clearFlag) { loginStarts++; token = null; }
    @Override public LoginInfo getLoginInfo() { return new LoginInfo("A001", null); }
    @Override public String getLoginToken() { return token; }
    @Override public void saveCredentials(String account, String password) { }
    @Override public void fetchUserInfo(Activity activity, boolean showStateView, UserInfoListener listener) { }
    @Override public boolean saveUserInfo(UserInfo userInfo, boolean saveToFile, boolean loggedIn) { return true; }
    @Override public boolean hasPermission(String permissionCode) { return true; }
    @Override public UserInfo getUserInfo() { return userInfo; }
    @Override public boolean checkFirstLogin(boolean firstLogin) { return firstLogin; }
}
