/*
 * Callback for UserInfoService.fetchUserInfo: onSuccess gets the UserInfo, and onFailure gets the
 * thrown error.
 */
package com.dalvevio.msp.commonservice.login.service;

import com.dalvevio.msp.commonservice.login.bean.UserInfo;

public interface UserInfoListener {
    /**
     * 请求成功回调
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 失败回调
     */
    void onFailure(Throwable throwable);
}
