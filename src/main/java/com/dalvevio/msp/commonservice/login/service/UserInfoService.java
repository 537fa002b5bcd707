package com.dalvevio.msp.commonservice.login.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvevio.msp.commonservice.login.bean.LoginInfo;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;

/**
 * Login and profile contract, resolved through ARouter as an IProvider. fetchUserInfo returns
 * nothing and reports only through its UserInfoListener. Profile data must be read in the callback
 * or afterwards via getUserInfo.
 */
public interface UserInfoService extends IProvider {
    /**
     * 是否登录
     */
    boolean isLoggedIn();

    /**
     * 开始登陆流程
     *
     * @param currentActivityContext 当前界面上下文
     * @param clearFlag              是否清除登陆信息
     */
    void startLogin(Context currentActivityContext, boolean clearFlag);

    /**
     * 获取登录信息
     */
    LoginInfo getLoginInfo();

    /**
     * 获取登录Token
     */
    String getLoginToken();

    /**
     * 存储登录账号密码
     *
     * @param account  账号
     * @param password 密码
     */
    void saveCredentials(String account, String password);

    /**
     * 查询用户信息
     */
    void fetchUserInfo(Activity activity, boolean showStateView, UserInfoListener listener);

    /**
     * 存储个人信息
     *
     * @param userInfo 个人信息
     * @return 是否成功
     */
    boolean saveUserInfo(UserInfo userInfo, boolean saveToFile, boolean loggedIn);

    /**
     * 检查是否有某个权限
     * @param permissionCode 权限编码
     * @return 是否有权限
     */
    boolean hasPermission(String permissionCode);

    /**
     * 获取用户信息
     */
    UserInfo getUserInfo();

    /**
     * 首次登录状态
     */
    boolean checkFirstLogin(boolean firstLogin);
}
