/*
 * Runs the splash activity as the launcher would start it, against a MockWebServer. The server
 * answers in enqueue order: the launch config, then the update check or the tab config. setUp
 * restarts the router, logs out, clears the first-install and version markers, and saves an app
 * config pointing at the server. Each test therefore starts as a fresh install unless it saves
 * those markers itself. The tests cover refusing the protocol dialog, agreeing and passing the
 * guide, the skippable ad on a later launch, and a logged-in user reaching the main screen.
 */
package com.dalvevio.msp.splash.mvp.ui.activity;

import com.alibaba.android.arouter.core.TestRouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevio.msp.R;
import com.dalvevio.msp.TestUser;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.splash.mvp.ui.dialog.ProtocolDialog;
import com.dalvevio.msp.splash.utils.SplashPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and request log.
     */
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestRouter.restart(RuntimeEnvironment.getApplication());
        TestUser.logOut();
        // a fresh install: the app's preference helper outlives each test's application
        com.dalvevio.msp.commonsdk.preference.PreferenceHelper.getInstance().remove("first_install");
        com.dalvevio.msp.commonsdk.preference.PreferenceHelper.getInstance().remove("version_name");
        // Port 0 lets the system pick a free port; config must be built after this, since its URLs
        // carry that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The hidden local config is not read: the app config is handed in as the launch config does.
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AppConfig config() {
        AppConfig config = new AppConfig();
        // Three endpoints on this server: launch config, update check and tab config.
        config.setAppLoadingApi(server.url("/launch").toString());
        config.setGetVersion(server.url("/version").toString());
        config.setTabConfigApi(server.url("/tabs").toString());
        return config;
    }

    /**
     * Wraps the same config as apiConfig in a code "0" answer; with null for flash, the flash key
     * is left out entirely.
     */
    private String launchConfig(String flash) {
        AppConfig api = config();
        return "{\"code\":\"0\",\"content\":{\"apiConfig\":" + com.alibaba.fastjson.JSON.toJSONString(api)
                + (flash == null ? "" : ",\"flash\":" + flash) + "}}";
    }

    private ActivityController<SplashActivity> launch() {
        // The package manager's launch intent is the MAIN/LAUNCHER intent a real start delivers.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    private static ProtocolDialog protocolDialog(SplashActivity activity) {
        // Returns the protocol dialog among the activity's fragments, or null when it isn't shown.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProtocolDialog) return (ProtocolDialog) f;
        }
        return null;
    }

    @Test
    public void firstInstallShowsTheProtocolDialogAndRefusingCloses() {
        SplashActivity activity = launch().get();
        ProtocolDialog dialog = protocolDialog(activity);
        assertNotNull(dialog);
        TextView message = dialog.getDialog().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString().contains("《隐私政策》"));

        Waits.click(dialog.getDialog().findViewById(R.id.tv_refuse));
        // Refusing closes the app, keeps the first-install flag set and sends no request at all.
        assertTrue(activity.isFinishing());
        assertTrue(SplashPrefs.isFirstInstall());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void agreeingLoadsTheLaunchConfigThenTheGuideLeadsToLogin() throws Exception {
        server.enqueue(new MockResponse().setBody(launchConfig("{\"img\":\"a\",\"ximg\":\"b\",\"showTime\":\"3\"}")));
        // The second response answers the update check with a 500 error.
        server.enqueue(new MockResponse().setResponseCode(500)); // the update check
        SplashActivity activity = launch().get();
        Waits.click(protocolDialog(activity).getDialog().findViewById(R.id.tv_agree));
        // Agreeing clears the first-install flag before anything loads.
        assertFalse(SplashPrefs.isFirstInstall());

        assertEquals("/launch", server.takeRequest().getPath());
        // First run of this version: the guide banner, whose last page offers the way in.
        Waits.until(() -> activity.findViewById(R.id.guide_banner) != null);
        activity.findViewById(R.id.tv_enter).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.login.mvp.ui.activity.LoginActivity", next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchesShowTheAdWhoseSkipLeadsOn() throws Exception {
        SplashPrefs.saveFirstInstall(false);
        // Saving the current version name skips the guide, so this launch goes to the ad.
        SplashPrefs.saveVersionName(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        String ad = server.url("/ad.png").toString();
        server.enqueue(new MockResponse().setBody(launchConfig("{\"img\":\"" + ad + "\",\"ximg\":\"" + ad + "\",\"showTime\":\"3\"}")));
        server.enqueue(new MockResponse().setResponseCode(500)); // the update check
        SplashActivity activity = launch().get();

        TextView skip = activity.findViewById(R.id.tv_skip);
        Waits.until(skip::isShown);
        // The skip label is formatted with showTime 3 from the flash config.
        assertEquals(activity.getString(R.string.splash_skip_timer, 3), skip.getText().toString());
        Waits.click(skip);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.login.mvp.ui.activity.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesToMainOnceTheTabsAreLoaded() throws Exception {
        TestUser.logIn("tok-123", "A001");
        SplashPrefs.saveFirstInstall(false);
        server.enqueue(new MockResponse().setBody(launchConfig(null)));
        // The second request must be /tabs, and the test asserts it is; this answer supplies one
        // tab.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"content\":{\"tabbar\":[{\"flag\":\"home\",\"label\":\"首页\"}]}}"));
        SplashActivity activity = launch().get();

        // The activity finishes only after the tab config is handled, so polling for that orders
        // the checks below.
        Waits.until(activity::isFinishing);
        assertEquals("/launch", server.takeRequest().getPath());
        assertEquals("/tabs", server.takeRequest().getPath());
        // The loaded tabs are stored in the navigation service, where the main screen can read
        // them.
        assertEquals("首页", RouteManager.getInstance().getNavigationService().getTabConfig().getTabbar().get(0).getLabel());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.main.mvp.ui.activity.MainActivity", next.getComponent().getClassName());
    }
}
