/*
 * Drives a cold launch through the splash against a local test server, accepts the consent dialog
 * and waits until the analytics SDK reports that it is initialised. It then opens the web page
 * route, sends a trackEvent call through the page's H5 bridge, and pauses and stops that page.
 * Finally it polls the SDK's own database until exactly one row carries the event id. The launch
 * answer embeds the server's own config, so the splash's later requests stay on the local server.
 */
package com.dalvevio.msp.commonsdk.analytics;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.R;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity;
import com.dalvevio.msp.splash.mvp.ui.dialog.ProtocolDialog;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    /**
     * The splash starts the analytics SDK once the user agrees (its key from the manifest); a page's
     * trackEvent then reaches it: the SDK stores the event when the app goes to the background.
     */
    @Test
    public void theSplashsConsentStartsAnalyticsAndAPagesEventReachesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        try (AppTestServer server = new AppTestServer()) {
            // The launch and version endpoints point back at this server and are saved before the
            // splash is built, because the splash reads the stored config when it starts.
            server.config.setAppLoadingApi(server.url("/launch"));
            server.config.setGetVersion(server.url("/version"));
            server.saveConfig();
            // The launch answer carries the same config, so whatever the splash stores from it
            // still points at this server.
            server.answer("/launch", "{\"apiConfig\":" + JSON.toJSONString(server.config) + "}");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ProtocolDialog consent = null;
            // If the splash shows no ProtocolDialog, consent stays null and the click below fails
            // with a NullPointerException rather than an assertion message.
            for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProtocolDialog) consent = (ProtocolDialog) f;
            }
            // The SDK must still be off before consent, or the wait below would prove nothing
            // about the agree button.
            assertFalse(UMConfigure.getInitStatus());
            Waits.click(consent.getDialog().findViewById(R.id.tv_agree));
            Waits.until(UMConfigure::getInitStatus);

            RouteExtraModel extra = new RouteExtraModel();
            extra.setUrl("https://h5.example/util");
            ActivityController<Activity> web = H5Page.open("/webview/WebViewActivity", extra);
            new H5Page(web.get().findViewById(com.dalvevio.msp.webview.R.id.web_view))
                    .call("trackEvent", "{\"eventId\":\"policy_view\",\"eventParams\":{\"policyNo\":\"P1\"}}");
            // Pausing and then stopping sends the page to the background, which is the step that
            // makes the SDK write the event.
            web.pause().stop();
            // The count must equal one, so a duplicate row keeps the loop running until the
            // ten-second limit fails the test.
            Waits.until(() -> storedEvents(app, "policy_view") == 1);
        }
    }

    private static int storedEvents(Application app, String eventId) {
        // Each poll returns 0 early until the database file exists, so no open is tried on a
        // missing file.
        if (!app.getDatabasePath("ua.db").exists()) return 0;
        // Opening with flags 0 and using try-with-resources closes both the cursor and the
        // database on every poll; the count is the number of rows matching the event id.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ua.db").getPath(), null, 0);
             Cursor events = db.rawQuery("select * from __et where __e = ?", new String[]{eventId})) {
            return events.getCount();
        } catch (SQLiteException e) { // the SDK has not made its event table yet
            return 0;
        }
    }
}
