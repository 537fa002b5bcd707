package com.calvatra.megvii.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.megvii.R;
import com.dalvevio.msp.commonsdk.core.lifecycle.ActivityLifecycleHandler;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The web page's id_auth / bank_auth / face_auth open these screens by route; each hands its result back as the page's event. */
@RunWith(RobolectricTestRunner.class)
public class MegviiAuthScreensTest {

    public static class PageEvents {
        public final List<EventMessage> received = new CopyOnWriteArrayList<>(); // posted from request threads too

        @Subscribe
        public void onEvent(EventMessage message) {
            received.add(message);
        }
    }

    private final PageEvents page = new PageEvents();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        // the launch-config response hands the app its config this way (the local one is hidden)
        RouteManager.getInstance().getAppConfigService().saveAppConfig(new AppConfig());
        // what the launch screen and the common layer's ConfigModule do at start-up
        AppStateHelper.getInstance().setState(1);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        EventBus2.getDefault().register(page);
    }

    @After
    public void tearDown() {
        EventBus2.getDefault().unregister(page);
    }

    /** Navigates as the page handler does (RouteManager.navigation, here with this test's application) and starts the screen. */
    private void open(String path, RouteExtraModel extra, Class<? extends android.app.Activity> screen) {
        ARouter.getInstance().build(path).withObject("extra", extra).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
    }

    private JSONObject awaitResult(int code) throws InterruptedException {
        for (int i = 0; i < 100 && page.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        EventMessage message = page.received.get(0);
        assertEquals(code, message.getCode());
        return (JSONObject) message.getData();
    }

    /** No Megvii licence is cached and the licence server refuses: the page gets the refusal, no capture starts. */
    @Test
    public void idCardOcrStopsAtLicenceRefusal() throws Exception {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setIdCardFront(true);
        open("/auth/IdCardOcrActivity", extra, IdCardOcrActivity.class);

        JSONObject result = awaitResult(10015);
        assertEquals("0", result.getString("state"));
        assertEquals(app.getString(R.string.megvii_check_id_card_ocr_license_fail), result.getString("error"));
    }

    /** With camera and storage allowed the camera picker opens; leaving it hands "cancelled" back to the page. */
    @Test
    public void bankCardOcrOpensPickerAndReportsCancel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RouteExtraModel extra = new RouteExtraModel();
        extra.setOpenScan(true);
        open("/auth/BankCardOcrActivity", extra, BankCardOcrActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        PictureSelectionConfig.listener.onCancel();
        JSONObject result = awaitResult(10016);
        assertEquals("0", result.getString("state"));
        assertEquals("您已取消", result.getString("error"));
    }

    /** Refusing the camera/storage rationale ends the liveness screen with the error the page and toast show. */
    @Test
    public void livenessRefusedPermissionReportsError() throws Exception {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setName("张三");
        open("/auth/LivenessPrepareActivity", extra, LivenessPrepareActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.getLatestDialog().findViewById(com.calvatra.perimission.R.id.tv_cancel).performClick();
        JSONObject result = awaitResult(10017);
        assertEquals("0", result.getString("state"));
        assertEquals("获取相机或存储权限失败", result.getString("error"));
        assertEquals("获取相机或存储权限失败", ShadowToast.getTextOfLatestToast());
    }
}
