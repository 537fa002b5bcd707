/*
 * Drives the page's business bridge handlers through H5Page, which loads a WebViewActivity and
 * sends messages as the page script would. Each handler answers in one of two ways. Some answer at
 * once, and H5Page.call reads that answer from the last evaluated script. Others answer later,
 * after background work, and the test waits for them with awaitAnswer or polling. The
 * network-backed handlers are pointed at a local MockWebServer through the saved app config or the
 * call's own data.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;

import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The page's business commands: route jumps, the time stamp kept for the page, mini programs, the message badge. */
@RunWith(RobolectricTestRunner.class)
public class BizHandlerTest {

    @Test
    public void bridgeNeedsARouteAndTimestampAnswersTheKeptOne() throws Exception {
        H5Page page = H5Page.load("https://h5.example/biz");
        // Empty data is refused at once with state "0" and the route-empty error text.
        JSONObject refused = page.callJson("bridge", "");
        assertEquals("0", refused.getString("state"));
        assertEquals("路由参数为空", refused.getString("error"));

        // a route opens the page its flag names (the flag table is hidden: the test hands in its decoded form)
        java.lang.reflect.Field table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        // The route table field is private, so it is set by reflection to an empty JSON object;
        // the flag below must still resolve with that table.
        table.set(RouteManager.getInstance(), com.alibaba.fastjson.JSON.parseObject("{}"));
        try {
            JSONObject opened = page.callJson("bridge", "{\"flag\":\"single_h5\",\"extra\":{\"url\":\"https://h5.example/one\"}}");
            assertEquals("1", opened.getString("state"));
            // The route is followed through ARouter, which starts the activity on the application,
            // so the intent is read from the application's shadow.
            android.content.Intent started = org.robolectric.Shadows.shadowOf(page.activity().getApplication()).getNextStartedActivity();
            assertEquals("com.dalvevio.msp.webview.mvp.ui.activity.SingleWebViewActivity", started.getComponent().getClassName());
        } finally {
            // The table is reset to null even if the assertions fail, so later tests in the same
            // process see the router as it was.
            table.set(RouteManager.getInstance(), null);
        }

        // The answer is compared with AppCache's own getter rather than the literal number, so it
        // must match however AppCache formats the value it keeps.
        AppCache.saveCurrentTimestamp(1700000000000L);
        assertEquals(AppCache.getCurrentTimestamp(), page.callJson("getTimestamp", "{}").getString("timestamp"));
    }

    @Test
    public void timestampAnswersACallWithoutData() throws Exception {
        H5Page page = H5Page.load("https://h5.example/biz");
        AppCache.saveCurrentTimestamp(1700000000000L);
        // Empty data must still give the timestamp, unlike the bridge command, which refuses empty
        // data.
        assertEquals(AppCache.getCurrentTimestamp(), page.callJson("getTimestamp", "").getString("timestamp"));
    }

    @Test
    public void miniProgramCommandsSayWhyWeChatDidNotOpen() throws Exception {
        H5Page page = H5Page.load("https://h5.example/biz");
        AppConfig config = new AppConfig();
        config.setWxAppId("wx0001");
        // An app id is saved first, so the refusal below comes from the device check and not from
        // missing config.
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        // The answer comes after the handler's check runs, so call returns nothing useful here and
        // awaitAnswer waits for the later reply.
        page.call("shareMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"pages/index\",\"webpageUrl\":\"https://h5.example/p\",\"title\":\"产品\"}");
        JSONObject shared = new JSONObject(page.awaitAnswer());
        assertEquals("0", shared.getString("state"));
        // Robolectric has no such app installed, so the handler reports it as not found.
        assertEquals("设备中未检测到微信", shared.getString("errorMessage"));

        // With empty data, launchMiniProgram refuses at once with the empty-parameters message.
        assertEquals("分享参数不可为空", page.callJson("launchMiniProgram", "").getString("errorMessage"));
    }

    /**
     * Collects the data of every event with code 10020; all other codes are ignored, so a count of
     * zero would still be recorded.
     */
    public static class Badge {
        final List<Object> counts = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            if (message.getCode() == 10020) {
                counts.add(message.getData());
            }
        }
    }

    @Test
    public void updateMessageBadgeCountsTheUnreadMessages() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The response lists two message types with counts 3 and 4, so the badge event must
            // carry 3 + 4 = 7.
            server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"\",\"content\":{\"result\":\"0\","
                    + "\"content\":[{\"messageTypeCode\":\"1\",\"count\":3},{\"messageTypeCode\":\"2\",\"count\":4}]}}"));
            H5Page page = H5Page.load("https://h5.example/biz");
            AppConfig config = new AppConfig();
            // The message-type API is read from the saved config, so it must point at the mock
            // server before the call.
            config.setGetMsgTypeApi(server.url("/msg/types").toString());
            RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
            Badge badge = new Badge();
            EventBus2.getInstance().register(badge);
            try {
                page.call("update_message_badge", "");
                // The request runs off the main thread, so the test polls for up to 200 × 25 ms =
                // 5 s and runs the main looper each time so that posted work can run.
                for (int i = 0; i < 200 && badge.counts.isEmpty(); i++) {
                    Thread.sleep(25);
                    H5Page.idle();
                }
            } finally {
                // The subscriber is unregistered even on failure, because the event bus instance
                // is shared across tests.
                EventBus2.getInstance().unregister(badge);
            }
            // Exactly one badge event is expected, and its data must be the integer 7.
            assertEquals(List.of(7), badge.counts);
        }
    }

    @Test
    public void sameScreenGetUserIdAnswersTheScreenShareServersUserId() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"content\":"
                    + "{\"result\":\"0\",\"resultMessage\":\"ok\",\"content\":\"10086\"}}"));
            H5Page page = H5Page.load("https://h5.example/biz");
            // The server base URL and agent number come from the call's data, not from the app
            // config.
            page.call("sameScreenGetUserId", "{\"baseUrl\":\"" + server.url("/") + "\",\"agentNo\":\"A001\"}");
            assertEquals("10086", new JSONObject(page.awaitAnswer()).getString("userId"));
            // The handler appends its own path to the given base URL.
            assertEquals("/advice/user/get", server.takeRequest().getPath());
        }
    }
}
