package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;

import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's user commands: the login token and the agent's profile (image addresses URL-encoded). */
@RunWith(RobolectricTestRunner.class)
public class UserHandlerTest {

    @Test
    public void answersTokenAndUserInfo() throws Exception {
        H5Page page = H5Page.load("https://h5.example/user");
        UserInfoService users = RouteManager.getInstance().getUserInfoService();
        users.hasPermission("tk-42");
        UserInfo user = new UserInfo();
        user.setJobNo("A1001");
        user.setName("王五");
        user.setHeadUrl("/img/head 1.png");
        users.saveUserInfo(user, false, false);

        assertEquals(users.getLoginToken(), page.callJson("getToken", "").optString("token", null));
        JSONObject info = page.callJson("getUserInfo", "").getJSONObject("userInfo");
        assertEquals("A1001", info.getString("jobNo"));
        assertEquals("王五", info.getString("name"));
        assertEquals("%2Fimg%2Fhead+1.png", info.getString("headUrl"));
    }
}
