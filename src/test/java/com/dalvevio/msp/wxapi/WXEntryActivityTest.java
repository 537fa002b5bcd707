/*
 * Checks how the WeChat callback activity turns SDK responses into event-bus messages. Setup
 * restarts the router, starts a mock server on the loopback address and saves an app config
 * carrying a WeChat app id through the route manager's service. It then registers this test as a
 * subscriber, and only after that builds the activity. The tests read the messages the subscriber
 * collects: one for a cancelled share, and one for an auth code exchanged for a token whose reply
 * comes from the mock server.
 */
package com.dalvevio.msp.wxapi;

import com.alibaba.android.arouter.core.TestRouter;
import static org.junit.Assert.assertEquals;

import com.calvatra.arms.base.BaseActivity;
import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.model.WxAccessTokenResp;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final List<EventMessage> events = new ArrayList<>();
    private WXEntryActivity activity;

    @Subscribe
    public void onEvent(EventMessage message) {
        // Collects every EventMessage posted while this test is registered, and the assertions
        // read this list.
        events.add(message);
    }

    @Before
    public void setUp() throws Exception {
        TestRouter.restart(RuntimeEnvironment.getApplication());
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig config = new AppConfig();
        config.setWxAppId("wx0000000000000000");
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        // The subscriber is registered before the activity is built, so messages posted while it
        // is created are caught too.
        EventBus2.getInstance().register(this);
        activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // The bus is a shared instance, so a subscriber left registered would keep receiving the
        // next test's messages.
        EventBus2.getInstance().unregister(this);
        server.shutdown();
    }

    @Test
    public void cancelledShareIsReportedAsAShareFailure() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        // The user's cancel must yield exactly one message, with code 10009.
        assertEquals(1, events.size());
        assertEquals(10009, events.get(0).getCode());
    }

    @Test
    public void anAuthCodeIsExchangedForATokenThatGoesToLogin() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"access_token\":\"TOKEN\",\"openid\":\"OPEN\"}"));
        // The activity asks WeChat's fixed address, which this machine cannot reach: the same
        // request goes to the local server here.
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        // mPresenter is declared on BaseActivity, so reflection is used to reach the activity's
        // presenter and call its token request directly with a local address.
        field.setAccessible(true);
        ((WXEntryPresenter) field.get(activity)).requestAccessToken(server.url("/sns/oauth2/access_token?code=C1").toString(), "C1");

        // The token reply arrives asynchronously, so the test polls until the subscriber has a
        // message.
        Waits.until(() -> !events.isEmpty());
        assertEquals(10029, events.get(0).getCode());
        WxAccessTokenResp token = (WxAccessTokenResp) events.get(0).getData();
        assertEquals("TOKEN", token.getAccess_token());
        // The code passed to requestAccessToken is carried onto the parsed token as wxCode, next
        // to the access_token from the server's reply.
        assertEquals("C1", token.getWxCode());
        assertEquals("/sns/oauth2/access_token?code=C1", server.takeRequest().getPath());
    }
}
