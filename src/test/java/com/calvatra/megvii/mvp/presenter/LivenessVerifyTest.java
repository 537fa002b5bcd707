/*
 * Runs LivenessPreparePresenter's verify step against a local MockWebServer and checks the page
 * event it posts for a given server answer. Setup restarts the router on this test's Application,
 * marks the app as started, saves a default app config and registers an event collector before any
 * screen opens. openScreen navigates to the preparation screen through the router, builds the
 * screen from the started intent, reads the presenter out by reflection and swaps in an HTTP
 * helper aimed at the local server. The tests then call verifyLiveness directly and wait for the
 * posted results.
 */
package com.calvatra.megvii.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calvatra.arms.base.BaseActivity;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.megvii.mvp.ui.activity.LivenessPrepareActivity;
import com.calvatra.megvii.mvp.ui.activity.MegviiAuthScreensTest;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.megvii.meglive_still.demo.HttpCallBackListener;
import com.megvii.meglive_still.demo.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The liveness verify answer, judged by the presenter against the server's 1e-3 threshold. */
@RunWith(RobolectricTestRunner.class)
public class LivenessVerifyTest {

    /** Sends the verify request to this test's server instead of the cloud address the presenter names. */
    private static class LocalHttpUtil extends HttpUtil {
        private final String url;

        LocalHttpUtil(Context context, String url) {
            super(context);
            this.url = url;
        }

        @Override
        public void verify(String cloudUrl, String sign, String signVersion, String bizToken, String livenessType, String uuid,
                           int comparisonType, String name, String idNumber, byte[] imageRef, HttpCallBackListener listener) {
            // Passes every argument through except the address, which becomes the local server's.
            super.verify(url, sign, signVersion, bizToken, livenessType, uuid, comparisonType, name, idNumber, imageRef, listener);
        }
    }

    private static String answer(double confidence) {
        // Builds a success answer with the given confidence and a fixed threshold table; 55.2 lies
        // below the 1e-3 value of 62.169, and 75.3 lies above it.
        return "{\"result_code\":1000,\"result_message\":\"SUCCESS\",\"verification\":{\"ref1\":{\"confidence\":" + confidence
                + ",\"thresholds\":{\"1e-3\":62.169,\"1e-4\":69.315,\"1e-5\":74.399,\"1e-6\":78.038}}}}";
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects the events posted on the default EventBus2, and the tests wait on its size.
     */
    private final MegviiAuthScreensTest.PageEvents page = new MegviiAuthScreensTest.PageEvents();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // ARouter keeps the first Application it was started with; restarting binds it to this
        // test's Application so navigation starts activities here.
        TestRouter.restart(app);
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        RouteManager.getInstance().getAppConfigService().saveAppConfig(new AppConfig());
        // Registered before the presenter runs so no posted result is missed; tearDown unregisters
        // it so the tests don't share it.
        EventBus2.getDefault().register(page);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        EventBus2.getDefault().unregister(page);
        server.shutdown();
    }

    /** the screen as the page's face_auth opens it, its presenter's requests going to the server */
    private LivenessPreparePresenter openScreen(RouteExtraModel extra) throws Exception {
        // navigation(app) starts the activity on the Application; Robolectric records the intent,
        // which carries the extra, instead of creating the screen.
        ARouter.getInstance().build("/auth/LivenessPrepareActivity").withObject("extra", extra).navigation(app);
        // Built from that recorded intent, so the screen sees the extra as it was routed.
        LivenessPrepareActivity screen = Robolectric.buildActivity(LivenessPrepareActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // mPresenter is private to BaseActivity, hence the reflective read; httpUtil is replaced
        // the same way once setup has run.
        Field field = BaseActivity.class.getDeclaredField("mPresenter");
        field.setAccessible(true);
        LivenessPreparePresenter presenter = (LivenessPreparePresenter) field.get(screen);
        field = LivenessPreparePresenter.class.getDeclaredField("httpUtil");
        field.setAccessible(true);
        // Replaced after setup, so only requests made from here on reach the local server.
        field.set(presenter, new LocalHttpUtil(screen, server.url("/faceid/v5/sdk/verify").toString()));
        return presenter;
    }

    @Test
    public void aConfidenceUnderTheThresholdFailsAndOneOverItPasses() throws Exception {
        // the screen as the page's face_auth opens it (its capture stops at the refused licence)
        RouteExtraModel extra = new RouteExtraModel();
        extra.setName("张三");
        LivenessPreparePresenter presenter = openScreen(extra);

        // behind the licence: what the screen does once a capture has finished
        server.enqueue(new MockResponse().setBody(answer(55.2)));
        // Calls the step that follows a finished capture directly, with the last two arguments
        // null.
        presenter.verifyLiveness("sign-1", "biz-1", 1, "张三", null, null);
        // The answer arrives asynchronously, so the test waits for the posted event before it
        // reads the request.
        Waits.until(() -> page.received.size() == 1);
        // The biz token passed to verifyLiveness shows up in the request body.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("biz-1"));
        JSONObject failed = (JSONObject) page.received.get(0).getData();
        assertEquals(10017, page.received.get(0).getCode());
        // 55.2 is below 62.169, so the result is posted with code 10017, state "0", and the
        // confidence as sim.
        assertEquals("0", failed.getString("state"));
        assertEquals(55.2, failed.getDoubleValue("sim"), 0);

        server.enqueue(new MockResponse().setBody(answer(75.3)));
        presenter.verifyLiveness("sign-2", "biz-2", 1, "张三", null, null);
        Waits.until(() -> page.received.size() == 2);
        // 75.3 is above 62.169, so state becomes "1".
        assertEquals("1", ((JSONObject) page.received.get(1).getData()).getString("state"));
    }

    /** A 1000 answer whose verification block holds neither ref1 nor idcard ends as a failed result. */
    @Test
    public void anAnswerWithoutVerificationDataFails() throws Exception {
        // An empty extra is enough here, since this test reads only the failure fields.
        LivenessPreparePresenter presenter = openScreen(new RouteExtraModel());

        server.enqueue(new MockResponse().setBody("{\"result_code\":1000,\"result_message\":\"NO_ID_PHOTO\",\"verification\":{}}"));
        presenter.verifyLiveness("sign-1", "biz-1", 1, "张三", null, null);
        Waits.until(() -> page.received.size() == 1);
        JSONObject failed = (JSONObject) page.received.get(0).getData();
        assertEquals("0", failed.getString("state"));
        // The error text is not the server's result_message, so this checks that the presenter
        // turns the empty verification block into 找不到参考照片.
        assertEquals("找不到参考照片", failed.getString("error"));
    }
}
