package com.dalvevio.msp;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

import org.robolectric.RuntimeEnvironment;

/**
 * The signed-in agent, put in place through the login module's service as the app looks it up:
 * what a password login stores (account, token, user info, logged-in flag), and a logout.
 */
public final class TestUser {
    private TestUser() {
    }

    public static UserInfoService logIn(String token, String jobNo) {
        UserInfoService service = RouteManager.getInstance().getUserInfoService();
        UserInfo info = new UserInfo();
        info.setJobNo(jobNo);
        info.setBranchCom("8601");
        service.saveCredentials(jobNo, "agentPassword");
        service.hasPermission(token); // the login presenter hands the token over under this name
        service.saveUserInfo(info, false, true);
        service.checkFirstLogin(true);
        return service;
    }

    /** Logs out without opening the login screen (preferences outlive each test's application). */
    public static UserInfoService logOut() {
        UserInfoService service = RouteManager.getInstance().getUserInfoService();
        service.startLogin(RuntimeEnvironment.getApplication(), false);
        return service;
    }
}
