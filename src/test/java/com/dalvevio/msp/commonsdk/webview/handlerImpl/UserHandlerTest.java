/*
 * Checks the user commands that an H5 page sends through H5Page, each against the effect it should
 * have: the answer JSON, the state of the shared UserInfoService, the activity started next or the
 * latest toast. Tests that need a backend start a MockWebServer on loopback and save its URL into
 * AppConfig through the app config service. They then send the command and read the reply with
 * callJson for synchronous answers or awaitAnswer for asynchronous ones. Each test seeds the
 * services and config it reads before it calls the page.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.login.mvp.ui.activity.LoginActivity;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.main.mvp.ui.activity.MainActivity;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The page's user commands: the login token, the agent's profile (image addresses URL-encoded), the access-token
 * check, the home page, login/logout, the profile refresh, the WeChat subscription mini program. */
@RunWith(RobolectricTestRunner.class)
public class UserHandlerTest {

    @Test
    public void answersTokenAndUserInfo() throws Exception {
        H5Page page = H5Page.load("https://h5.example/user");
        UserInfoService users = RouteManager.getInstance().getUserInfoService();
        // Seeds a token before the page asks for it. The expected value is read back from
        // getLoginToken, so the assertion does not depend on how the service stores the token.
        users.hasPermission("tk-42");
        UserInfo user = new UserInfo();
        user.setJobNo("A1001");
        user.setName("王五");
        // The head path has slashes and a space so that the encoding applied by getUserInfo can be
        // seen in the answer.
        user.setHeadUrl("/img/head 1.png");
        users.saveUserInfo(user, false, false);

        // With the null fallback, a missing "token" key gives null, and the assertion then fails
        // unless the service also holds no token.
        assertEquals(users.getLoginToken(), page.callJson("getToken", "").optString("token", null));
        JSONObject info = page.callJson("getUserInfo", "").getJSONObject("userInfo");
        assertEquals("A1001", info.getString("jobNo"));
        assertEquals("王五", info.getString("name"));
        // A worked example of the encoding: "/img/head 1.png" becomes "%2Fimg%2Fhead+1.png". Each
        // '/' turns into %2F and the space into '+', which is form-style URL encoding rather than
        // %20.
        assertEquals("%2Fimg%2Fhead+1.png", info.getString("headUrl"));
    }

    /** the page's checkAccessToken call, the token check answered by the server with the given body */
    private static JSONObject checkAccessToken(MockWebServer server, String answer) throws Exception {
        // Port 0 lets the system pick a free port; server.url then builds addresses with the real
        // port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody(answer));
        H5Page page = H5Page.load("https://h5.example/user");
        AppConfig config = new AppConfig();
        // The config is saved after the page has loaded but before the command runs, so the
        // handler must read the endpoint when the command runs, not when the page loads.
        config.setCheckTokenApi(server.url("/token/check").toString());
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);

        page.call("checkAccessToken", "{\"accessToken\":\"at-1\"}");
        // The check completes asynchronously, so the reply arrives through awaitAnswer instead of
        // as the return value of call.
        return new JSONObject(page.awaitAnswer());
    }

    @Test
    public void checkAccessTokenAnswersTheServersVerdict() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            JSONObject answer = checkAccessToken(server,
                    "{\"code\":\"0\",\"message\":\"\",\"content\":{\"result\":\"1\",\"resultMessage\":\"令牌已过期\"}}");
            // The mapping is inverted: the server's result "1" becomes state "0", and
            // resultMessage is passed on as errorMessage. The next test shows that result "0"
            // becomes state "1".
            assertEquals("0", answer.getString("state"));
            assertEquals("令牌已过期", answer.getString("errorMessage"));
            // takeRequest returns null once the 5-second wait runs out, so a request that never
            // came fails here. The body must carry the accessToken that the page passed in.
            assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("at-1"));
        }
    }

    @Test
    public void checkAccessTokenTakesAnAnswerWithANullMessage() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A JSON null in "message" must still parse; content.result "0" then maps to state
            // "1".
            assertEquals("1", checkAccessToken(server, "{\"code\":\"0\",\"message\":null,\"content\":{\"result\":\"0\"}}")
                    .getString("state"));
        }
    }

    @Test
    public void homePageOpensTheMainScreen() {
        H5Page page = H5Page.load("https://h5.example/user");
        page.call("homePage", "");
        // getNextStartedActivity consumes the earliest start that has not yet been read.
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's session is ended by login and by logout; logout then opens the login screen. */
    @Test
    public void loginAndLogoutEndTheSessionAndLogoutOpensTheLoginScreen() {
        H5Page page = H5Page.load("https://h5.example/user");
        UserInfoService users = RouteManager.getInstance().getUserInfoService();
        // hasPermission and checkFirstLogin(true) set up the session that the login command is
        // expected to clear.
        users.hasPermission("tk-1");
        users.checkFirstLogin(true);
        page.call("login", "");
        assertNull(users.getLoginToken());
        assertFalse(users.isLoggedIn());

        // The session is seeded again, so logout is tested from the same starting state as login.
        users.hasPermission("tk-2");
        users.checkFirstLogin(true);
        page.call("logout", "");
        assertNull(users.getLoginToken());
        assertFalse(users.isLoggedIn());
        Intent next;
        // Drains the recorded starts until LoginActivity turns up, since other activities may have
        // been started earlier in the test. If the queue runs out, next is null and the assertion
        // below fails with null.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void userUpdateKeepsTheProfileTheServerSends() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // result "0" together with jobNo and name is the profile that the handler is expected
            // to store in UserInfoService.
            server.enqueue(new MockResponse().setBody(
                    "{\"code\":\"0\",\"message\":\"\",\"content\":{\"result\":\"0\",\"jobNo\":\"J7\",\"name\":\"赵六\"}}"));
            H5Page page = H5Page.load("https://h5.example/user");
            AppConfig config = new AppConfig();
            config.setUserInfoApi(server.url("/userInfo").toString());
            RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
            UserInfoService users = RouteManager.getInstance().getUserInfoService();

            page.call("user_update", "");
            assertEquals("/userInfo", server.takeRequest(5, TimeUnit.SECONDS).getPath());
            // Polls for at most 200 × 25 ms = 5 seconds and stops early once jobNo reads "J7".
            // H5Page.idle runs the main-thread work posted after the response, which the stored
            // profile may depend on.
            for (int i = 0; i < 200 && !"J7".equals(users.getUserInfo().getJobNo()); i++) {
                Thread.sleep(25);
                H5Page.idle();
            }
            assertEquals("J7", users.getUserInfo().getJobNo());
            assertEquals("赵六", users.getUserInfo().getName());
        }
    }

    @Test
    public void wxMsgSubscribeOpensTheSubscriptionMiniProgramThroughWeChat() {
        H5Page page = H5Page.load("https://h5.example/user");
        AppConfig config = new AppConfig();
        // The WeChat app id and the mini program's userName and subscribePath are the values the
        // command reads to build the launch.
        config.setWxAppId("wx0001");
        AppConfig.MiniProgram miniProgram = new AppConfig.MiniProgram();
        miniProgram.userName = "gh_sub";
        miniProgram.subscribePath = "pages/subscribe?jobNo=";
        config.setMiniProgram(miniProgram);
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);

        page.call("wx_msg_subscribe", "");
        // The expected toast is the failure text shown when WeChat cannot be reached on the
        // device.
        assertEquals("跳转小程序失败：设备中未检测到微信", TabsTestServer.latestToast());
    }
}
