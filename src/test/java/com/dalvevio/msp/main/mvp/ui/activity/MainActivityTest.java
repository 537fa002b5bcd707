/*
 * Exercises the main screen against a MockWebServer that answers the tab, password-age, device,
 * parameter and version addresses saved in the app config. setUp saves those addresses and the
 * route table, then loads the tab config through the navigation service. It waits for that load to
 * finish before any test opens the screen. The tests check the tab labels and the page each tab
 * shows, the unread dot on the badge tab, the double back press, and the password-change dialog.
 */
package com.dalvevio.msp.main.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.main.service.NavigationListener;
import com.dalvevio.msp.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Two tabs: home maps through the route table to WebViewFragment with url h1, and conversation
     * maps to InsureFragment with url m1 and a message badge; there is no third entry.
     */
    private static final String TABS = "{\"code\":\"0\",\"content\":{\"aiActive\":\"1\","
            + "\"theme\":{\"navigation\":\"FFFFFF\",\"selectedColor\":\"2962FF\",\"unselectedColor\":\"999999\"},"
            + "\"tabbar\":[{\"flag\":\"home\",\"label\":\"首页\",\"extra\":{\"url\":\"h1\"}},"
            + "{\"flag\":\"conversation\",\"label\":\"消息\",\"showMessageBadge\":\"1\",\"extra\":{\"url\":\"m1\"}}]}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Not final: a test replaces it before opening the screen, and the dispatcher reads it on each
     * request, so the new body is served.
     */
    private String overDays = "{\"code\":\"0\",\"content\":{\"result\":\"0\"}}";

    @Before
    public void setUp() throws Exception {
        // as utilcode's provider does on the main thread; Robolectric creates no providers
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Answers by path prefix rather than from a queue, so any number of requests in any order
        // get an answer; unknown paths get an empty success.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/tabs")) return new MockResponse().setBody(TABS);
                if (path.startsWith("/overdays")) return new MockResponse().setBody(overDays);
                return new MockResponse().setBody("{\"code\":\"0\",\"content\":{}}");
            }
        });
        // Port 0 lets the system choose a free port on loopback; server.url then builds each
        // address on that port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig config = new AppConfig();
        config.setTabConfigApi(server.url("/tabs").toString());
        config.setCheckOverDaysApi(server.url("/overdays").toString());
        config.setRecordDeviceApi(server.url("/device").toString());
        config.setAppParameterApi(server.url("/parameter").toString());
        config.setGetVersion(server.url("/version").toString());
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        // The route table (flag -> page) is hidden configuration: handed in as AppCache keeps it.
        AppCache.saveRouteConfig("{\"home\":\"/webview/WebViewFragment\",\"conversation\":\"/webview/InsureFragment\"}");
        // The tab config is loaded as the splash does before opening the main screen.
        boolean[] loaded = {false};
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        RouteManager.getInstance().getNavigationService().queryNavigationConfig(host, false, new NavigationListener() {
            @Override
            public void onFinished(boolean fromNet) {
                // A one-element array serves as a mutable flag that the anonymous class can set
                // while the local stays effectively final.
                loaded[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed load is thrown as an AssertionError from the callback instead of being
                // ignored.
                throw new AssertionError(throwable);
            }
        });
        // Polls until the callback has run, so every test starts with the tab config in place.
        Waits.until(() -> loaded[0]);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued during setup, so the tabs and pages are built before the caller
        // inspects them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The shown tab's page and the address its web view loaded. */
    private static String shownTab(MainActivity activity) {
        // Returns the first added, visible fragment whose view holds the web view, as its class
        // name, a space and the last URL loaded, for example "WebViewFragment h1..."; returns null
        // when there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            WebView page = f.isAdded() && !f.isHidden() && f.getView() != null ? f.getView().findViewById(com.dalvevio.msp.webview.R.id.web_view) : null;
            if (page != null) return f.getClass().getSimpleName() + " " + shadowOf(page).getLastLoadedUrl();
        }
        return null;
    }

    @Test
    public void tabsComeFromTheTabConfigAndEachTabShowsItsFlagsPage() {
        MainActivity activity = open();
        TextView one = activity.findViewById(R.id.tv_tab_one);
        TextView two = activity.findViewById(R.id.tv_tab_two);
        assertEquals("首页", one.getText().toString());
        assertEquals("消息", two.getText().toString());
        // Only two tabs are configured, so the third tab view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tab_three).getVisibility());
        assertTrue(one.isSelected());
        // The pattern accepts any text after h1; the message argument shows the actual value on
        // failure.
        assertTrue(shownTab(activity), shownTab(activity).matches("WebViewFragment h1.*"));

        // Selecting the second tab must clear the first tab's selection and show InsureFragment
        // with m1.
        Waits.click(two);
        assertTrue(two.isSelected());
        assertFalse(one.isSelected());
        assertTrue(shownTab(activity), shownTab(activity).matches("InsureFragment m1.*"));
    }

    @Test
    public void unreadMessagesPutADotOnTheBadgeTab() {
        ViewGroup bar = open().findViewById(R.id.navigationBar);
        int children = bar.getChildCount();
        // Code 10020 with 3 must add one child view to the navigation bar, and 0 must remove it,
        // so the count returns to its starting value.
        EventBus2.getInstance().post(new EventMessage(10020, 3));
        assertEquals(children + 1, bar.getChildCount());
        EventBus2.getInstance().post(new EventMessage(10020, 0));
        assertEquals(children, bar.getChildCount());
    }

    private static void back(MainActivity activity) {
        // A down then an up, as a real key press sends, so a handler that acts on either action
        // sees one press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity activity = open();
        back(activity);
        // The first press only shows the hint toast and keeps the activity open.
        assertEquals(activity.getString(R.string.main_home_back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        // The second press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOldPasswordAsksForAChange() throws Exception {
        // Replaces the password-age answer with result -1 and a message before open, so the
        // screen's check receives it.
        overDays = "{\"code\":\"0\",\"content\":{\"result\":\"-1\",\"resultMessage\":\"密码已使用超过90天\"}}";
        open();
        // The dialog appears only after the network check completes, so the test polls for it
        // instead of asserting at once.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.dalvevio.msp.commonsdk.R.id.tv_message);
        // The dialog shows the answer's resultMessage unchanged.
        assertEquals("密码已使用超过90天", message.getText().toString());
    }
}
