/*
 * Exercises the settings screen against a local test server. It covers the version row's update
 * check, logout with its confirm dialog, the five-tap switch of location mode, and the rows that
 * open the QR-code sheet and the password page. Each test opens the activity through open, then
 * checks what the server recorded, toasts, stored user state and the next started activity. During
 * logout the test instance registers on the event bus so onEvent can collect the codes posted.
 */
package com.dalvevio.msp.mine.mvp.ui.activity;

import static com.dalvevio.msp.TabsTestServer.latestToast;
import static com.dalvevio.msp.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatra.arms.integration.EventBus2;
import com.calvatra.bdlocation.LocationPrefs;
import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Codes of the events received while the test is registered; compared only after unregistering
     * so nothing posted later can change the result.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * Marked with Subscribe so the bus calls it once the test registers itself; it keeps only the
     * code of each message.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message.getCode());
    }

    /** Opens the settings screen. */
    private static SettingActivity open() {
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void versionRowChecksForAnUpdate() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            SettingActivity activity = open();
            // The version text is read from the row's inner tv_value view and only needs to
            // contain "1.0".
            assertTrue(((TextView) activity.findViewById(R.id.csv_app_version).findViewById(R.id.tv_value))
                    .getText().toString().contains("1.0"));
            activity.findViewById(R.id.csv_app_version).performClick();
            // The check runs after the click returns, so the test polls the server until the
            // request arrives.
            until(() -> server.request("/version") != null);
            assertTrue(server.request("/version").getBody().readUtf8().contains("android"));
        }
    }

    /** Logout asks first; confirming tells the server, clears the user and opens the login screen. */
    @Test
    public void logoutAfterConfirmClearsTheUserAndOpensLogin() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            // Result "0" lets the logout call succeed so the screen goes on to clear the user.
            server.answer("/logout", "{\"result\":\"0\"}");
            UserInfoService users = RouteManager.getInstance().getUserInfoService();
            UserInfo user = new UserInfo();
            user.setName("张三");
            users.saveUserInfo(user, true, true);
            users.hasPermission("tk1"); // the token, as login stores it
            users.checkFirstLogin(true); // logged in
            SettingActivity activity = open();
            // Registered only after the screen is open, so events posted while building it are not
            // counted; only those from the logout flow land in events.
            EventBus2.getInstance().register(this);

            activity.findViewById(R.id.tv_logout).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            // The first tap only shows the dialog; nothing may reach the server before the user
            // confirms.
            assertNull(server.request("/logout"));
            // tv_positive is the confirm button; this click starts the logout request.
            confirm.findViewById(R.id.tv_positive).performClick();
            until(activity::isFinishing);
            assertNotNull(server.request("/logout"));
            assertEquals("注销登录成功", latestToast());
            // Logged-in flag, stored name and token must all be cleared, not just one of them.
            assertFalse(users.isLoggedIn());
            assertNull(users.getUserInfo().getName());
            assertTrue(TextUtils.isEmpty(users.getLoginToken()));
            // Unregistering before the comparison fixes the list to what the logout produced.
            EventBus2.getInstance().unregister(this);
            // Exactly one event is expected, with code 10002; a second post or a different code
            // fails this.
            assertEquals(List.of(10002), events);
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.dalvevio.msp.login.mvp.ui.activity.LoginActivity", login.getComponent().getClassName());
        }
    }

    /** A tap, after which the click binding takes the next one (it re-arms on the main looper). */
    private static void tap(View view) {
        view.performClick();
        // Without running the looper the click binding would not re-arm, and the following taps in
        // a burst would be ignored.
        ShadowLooper.idleMainLooper();
    }

    /** Five taps within two seconds switch between single and continuous location; slower taps do not. */
    @Test
    public void fiveQuickTapsSwitchTheLocationMode() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            SettingActivity activity = open();
            View mode = activity.findViewById(R.id.btn_location_mode);
            // The starting mode is read rather than assumed, so the test works whichever mode is
            // stored.
            boolean once = LocationPrefs.isOnceLocation(activity);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30)); // a phone that has been up a while
            // Taps land at 0, 600, 1200, 1800 and 2400 ms, so the first and fifth are 2.4 s apart,
            // over the two-second window, and the mode must not change.
            for (int i = 0; i < 5; i++) {
                tap(mode);
                ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            }
            assertEquals(once, LocationPrefs.isOnceLocation(activity));
            // No clock advance between these taps, so all five fall inside the window and the mode
            // flips.
            for (int i = 0; i < 5; i++) {
                tap(mode);
            }
            assertEquals(!once, LocationPrefs.isOnceLocation(activity));
            // The toast names the new mode: starting from single location, the switch announces
            // continuous location.
            assertEquals(once ? "切换连续定位模式" : "切换单次定位模式", latestToast());
            // A second quick burst flips the mode back, restoring the starting value.
            for (int i = 0; i < 5; i++) {
                tap(mode);
            }
            assertEquals(once, LocationPrefs.isOnceLocation(activity));
        }
    }

    /** The client QR code row shows the app-share link as a QR code; the password row opens the password page. */
    @Test
    public void qrCodeRowShowsTheShareCodeAndPasswordRowOpensItsPage() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            // The app_share entry supplies the URL that the QR sheet is expected to encode.
            server.answer("/parameters", "{\"app_share\":{\"flag\":\"share\",\"extra\":{\"url\":\"https://h5.example/app\"}}}");
            SettingActivity activity = open();
            activity.findViewById(R.id.csv_client_qr_code).performClick();
            // Tapping the row fetches /parameters first; the sheet's image is only set once that
            // answer is handled.
            until(() -> server.request("/parameters") != null);
            // The sheet is taken as the first fragment on the activity's fragment manager, and its
            // iv_qr_code view is polled until a drawable is set.
            ImageView code = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_qr_code);
            until(() -> code.getDrawable() != null);

            // The password row opens a web page, not the native password screen.
            activity.findViewById(R.id.csv_modify_password).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.dalvevio.msp.webview.mvp.ui.activity.WebViewActivity", page.getComponent().getClassName());
            // The extra must contain the full /h5/password URL on this server, so the link is
            // built from the server's base address.
            assertTrue(page.getStringExtra("extra"), page.getStringExtra("extra").contains(server.url("/h5/password")));
        }
    }
}
