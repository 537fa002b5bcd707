/*
 * Simulates a cold start from a deep link. It marks the app as not running, points the launch and
 * tab config at a local server, stores a returning user and a flag-to-path route table, then fires
 * a browsable VIEW intent on the dclife scheme. It checks that the link resolves to
 * SchemaActivity, then follows the recorded activity starts in order, splash, main and then the
 * web view, building each from the intent the previous one started. Finally it checks that the web
 * view loaded the URL from the link's extra.
 */
package com.dalvevio.msp.commonsdk.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.splash.utils.SplashPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {

    /** A link while the app is not running: splash, then main, then the link's page. */
    @Test
    public void aDeepLinkOnAColdStartOpensItsPageAfterSplashAndMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        try (AppTestServer server = new AppTestServer()) {
            AppStateHelper.getInstance().setState(0); // nothing of the app runs yet
            server.config.setAppLoadingApi(server.url("/launch"));
            server.config.setTabConfigApi(server.url("/tabs"));
            server.saveConfig();
            server.answer("/launch", "{\"apiConfig\":" + JSON.toJSONString(server.config) + "}");
            // One home tab and the theme colours are enough for MainActivity to build its tab bar.
            server.answer("/tabs", "{\"theme\":{\"navigation\":\"FFFFFF\",\"selectedColor\":\"2962FF\","
                    + "\"unselectedColor\":\"999999\"},\"tabbar\":[{\"flag\":\"home\",\"label\":\"首页\"}]}");
            // Marks the install as not the first one before the splash runs.
            SplashPrefs.saveFirstInstall(false);
            // a user who logged in earlier, put in place as the login screen does
            UserInfoService users = RouteManager.getInstance().getUserInfoService();
            UserInfo user = new UserInfo();
            user.setJobNo("A001");
            // These are the same calls TestUser.logIn makes, without the saved credentials.
            users.hasPermission("tok-1");
            users.saveUserInfo(user, false, true);
            users.checkFirstLogin(true);
            // the flag-to-path route table is hidden configuration: handed in decoded
            String table = "{\"h5\":\"/webview/WebViewActivity\"}";
            // The table is saved to the cache and also written into the singleton's field by
            // reflection, so the running RouteManager holds it without reloading.
            AppCache.saveRouteConfig(table);
            Field routes = RouteManager.class.getDeclaredField("mRouteConfig");
            routes.setAccessible(true);
            routes.set(RouteManager.getInstance(), JSON.parseObject(table));

            String page = server.url("/h5/policy?id=7");
            // The flag "h5" maps through the table to /webview/WebViewActivity and carries the
            // page URL as its extra. Uri.encode percent-encodes the whole JSON so its quotes and
            // braces, and the page's ? and =, stay inside the one universal parameter.
            String universal = "{\"flag\":\"h5\",\"extra\":{\"url\":\"" + page + "\"}}";
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dclife://route?universal=" + Uri.encode(universal)))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Checks that the manifest's intent filter sends this scheme, with the BROWSABLE
            // category, to SchemaActivity.
            assertEquals(SchemaActivity.class.getName(),
                    app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
            Robolectric.buildActivity(SchemaActivity.class, link).setup();

            Activity splash = follow(app, "com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity");
            // The splash's requests run on io threads, so the test polls until it finishes before
            // taking main's start.
            Waits.until(splash::isFinishing);
            follow(app, "com.dalvevio.msp.main.mvp.ui.activity.MainActivity");
            Activity web = follow(app, "com.dalvevio.msp.webview.mvp.ui.activity.WebViewActivity");
            WebView webView = web.findViewById(com.dalvevio.msp.webview.R.id.web_view);
            // The shadow records the last URL passed to loadUrl.
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        }
    }

    /** Starts the next activity the app asked for, which must be the named one. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Application app, String name) throws Exception {
        // Each call takes the next recorded start in order; if none is pending, next is null and
        // getComponent throws. The class name is checked before the named activity is built with
        // setup, and the unchecked cast is needed because Class.forName returns Class<?>.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(name, next.getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), next).setup().get();
    }
}
