/*
 * Checks the home tab fragment against AppTestServer answers for home config, backlog, activities,
 * community posts, products, permissions, message counts and the robot list. setUp registers each
 * answer and saves its URL into the config; it then saves a user in branch "A" and restarts the
 * router on the test's application. openHome creates the fragment through ARouter, waits for the
 * home request and the first adapter items. The tests then check the built sections by reading
 * HomeAdapter's private items list, and they click header buttons to check which activity starts
 * and with what extra. Private fields are reached by reflection to trigger pull-to-refresh and to
 * set the route table.
 */
package com.dalvevio.msp.home.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.wdiget.floatwindow.RobotFloatWindow;
import com.dalvevio.msp.home.mvp.ui.activity.QrCodeScanActivity;
import com.dalvevio.msp.main.mvp.ui.activity.TestActivity;
import com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity;
import com.dalvevio.msp.webview.mvp.ui.activity.SingleWebViewActivity;
import com.dalvevio.msp.webview.mvp.ui.activity.WebViewActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.commonsdk.route.RouteHub;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.home.R;
import com.dalvevio.msp.home.mvp.model.entity.ProductBean;
import com.dalvevio.msp.home.mvp.ui.adapter.HomeAdapter;
import com.dalvevio.msp.home.preference.FirstInstallUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Every permission code the home layout checks; grant turns them into the /auth answer.
     */
    static final String ALL = "isShowBanner,isShowMinQuickLink,isShowMaxQuickLink,isShowBacklog,isShowActivityPermission,"
            + "isShowHeadlines,isShowIndexProductList,isShowNotice,isShowSearch,isSignIn,isShowScan";
    /**
     * Home config: a search route, a sign-in route, a robot route, one banner, one top icon and
     * two icons. The second icon is limited to branchType "B", and the three sections are switched
     * on.
     */
    static final String OMS = "{\"androidHint\":\"请允许通知\",\"search\":{\"title\":\"搜索产品\","
            + "\"route\":{\"flag\":\"search\",\"extra\":{\"url\":\"https://h5.example/search\"}}},"
            + "\"signInRoute\":{\"flag\":\"single_h5\",\"extra\":{\"url\":\"https://h5.example/sign\"}},"
            + "\"robot\":{\"flag\":\"single_h5\",\"extra\":{\"url\":\"https://h5.example/robot\"}},"
            + "\"topBanner\":[{\"img\":\"\"}],\"topIcon\":[{\"title\":\"展业\"}],"
            + "\"icon\":[{\"title\":\"保单\"},{\"title\":\"理赔\",\"branchType\":\"B\"}],"
            + "\"bannerConfig\":{\"isShow\":true,\"columnName\":\"活动\",\"more\":{\"name\":\"更多\"}},"
            + "\"bbsConfig\":{\"isShow\":true,\"columnName\":\"社区\",\"more\":{\"name\":\"更多\"}},"
            + "\"productConfig\":{\"isShow\":true,\"columnName\":\"产品\",\"more\":{\"name\":\"更多\"}}}";
    /**
     * Category A holds p1 and p3 and category B holds p2, so the product rows change with the
     * selected tab.
     */
    static final String PRODUCTS = "{\"result\":\"0\",\"content\":{"
            + "\"categoryTags\":[{\"code\":\"A\",\"name\":\"健康\"},{\"code\":\"B\",\"name\":\"养老\"}],"
            + "\"productList\":[{\"categoryCode\":\"A\",\"productName\":\"p1\",\"priceMin\":\"99\"},"
            + "{\"categoryCode\":\"B\",\"productName\":\"p2\",\"priceMin\":\"199\"},"
            + "{\"categoryCode\":\"A\",\"productName\":\"p3\",\"priceMin\":\"299\"}]}}";

    private AppTestServer server;

    @Before
    public void setUp() throws Exception {
        // the router on this test's application, as the app's start-up starts it
        TestRouter.restart(RuntimeEnvironment.getApplication());
        server = new AppTestServer();
        server.answer("/home", OMS);
        server.answer("/backlog", "{\"result\":\"0\",\"content\":[{\"messageContent\":\"续期提醒\",\"createdDateText\":\"12-01\"}]}");
        server.answer("/activity", "{\"result\":\"0\",\"content\":[{\"bannerAddress\":\"\"}]}");
        server.answer("/bbs", "{\"result\":\"0\",\"content\":[{\"bbsTitle\":\"头条\"},{\"bbsTitle\":\"二\"},{\"bbsTitle\":\"三\"},{\"bbsTitle\":\"四\"}]}");
        server.answer("/products", PRODUCTS);
        grant(ALL);
        server.answer("/msg/types", "{\"result\":\"0\",\"content\":[{\"messageTypeCode\":\"1\",\"count\":3},{\"messageTypeCode\":\"2\",\"count\":4}]}");
        server.config.setHomeConfigApi(server.url("/home"));
        server.config.setBacklogApi(server.url("/backlog"));
        server.config.setActivityBannerApi(server.url("/activity"));
        server.config.setBbsTopListApi(server.url("/bbs"));
        server.config.setProductListNewApi(server.url("/products"));
        server.config.setAuthorApi(server.url("/auth"));
        server.config.setFloatRobotApi(server.url("/robot"));
        server.config.setGetMsgTypeApi(server.url("/msg/types"));
        server.saveConfig();
        UserInfo user = new UserInfo();
        // Branch "A" is what hides the icon limited to branchType "B".
        user.setBranchType("A");
        RouteManager.getInstance().getUserInfoService().saveUserInfo(user, false, false);
    }

    /**
     * Builds the /auth answer from a comma list. For example, "a,b" gives
     * [{"authorCode":"a","author":true},{"authorCode":"b","author":true}], with the separator
     * added only after the first entry.
     */
    private void grant(String keys) {
        StringBuilder grants = new StringBuilder();
        for (String key : keys.split(",")) {
            grants.append(grants.length() == 0 ? "" : ",").append("{\"authorCode\":\"").append(key).append("\",\"author\":true}");
        }
        server.answer("/auth", "{\"result\":\"0\",\"content\":{\"appAuthor\":[" + grants + "]}}");
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private HomeFragment openHome() throws Exception {
        return openHome(Robolectric.buildActivity(FragmentActivity.class).setup().get());
    }

    private HomeFragment openHome(FragmentActivity host) throws Exception {
        // as the tab host creates it
        HomeFragment fragment = (HomeFragment) ARouter.getInstance().build(RouteHub.home).withString("extra", "{}").navigation();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits for the fragment's home config request, so the waits below apply to the page it
        // loads.
        server.take("/home");
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_home);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> items(HomeAdapter adapter) throws Exception {
        Field field = HomeAdapter.class.getDeclaredField("items");
        field.setAccessible(true);
        return (List<Object>) field.get(adapter);
    }

    @Test
    public void homeTabShowsItsSectionsRefreshesAndFiltersProductsByCategory() throws Exception {
        FirstInstallUtils.setFirstInstall(false);
        HomeFragment home = openHome();
        List<Object> items = items(home.homeAdapter);
        // header, 1 service + 3 blanks (the "B" branch icon is hidden), backlog, activities, community,
        // product tabs, the 2 products of the first category, footer
        assertEquals(12, items.size());
        assertEquals("p1", ((ProductBean) items.get(9)).getProductName());
        assertEquals("p3", ((ProductBean) items.get(10)).getProductName());
        assertEquals("搜索产品", home.mTvSearch.getHint().toString());

        // the second category tab shows its product only
        RecyclerView list = home.mRecyclerView;
        AppTestServer.layout(list);
        // the community card shows the first three of the four posts
        Waits.until(() -> {
            AppTestServer.layout(list);
            TextView third = list.findViewById(R.id.tv_news_three);
            return third != null && " 三".contentEquals(third.getText());
        });
        LinearLayout tabs = list.findViewById(R.id.ll_tab);
        tabs.getChildAt(1).performClick();
        // Category B has one product, so the rows drop from 12 to 11, with p2 at index 9.
        assertEquals(11, items.size());
        assertEquals("p2", ((ProductBean) items.get(9)).getProductName());

        // pull-to-refresh loads the page again
        SwipeRefreshLayout refresh = home.getView().findViewById(R.id.refresh_Layout);
        // The refresh listener is private, so it is fetched by reflection and called directly to
        // stand in for a pull gesture. The second /home request taken below proves that the page
        // reloads.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        server.take("/home");
    }

    @Test
    public void userWithoutBranchTypeGetsTheHomeWithTheIconsForEveryone() throws Exception {
        FirstInstallUtils.setFirstInstall(false);
        // An empty UserInfo has no branch type; the "B" icon must still be hidden, leaving the
        // same 12 rows.
        RouteManager.getInstance().getUserInfoService().saveUserInfo(new UserInfo(), false, false);
        HomeFragment home = openHome();
        // header, 1 service + 3 blanks (the "B" branch icon is hidden), backlog, activities, community,
        // product tabs, the 2 products of the first category, footer
        assertEquals(12, items(home.homeAdapter).size());
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly; returns null when no
     * view in the tree matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstInstallShowsTheTipOnce() throws Exception {
        FirstInstallUtils.setFirstInstall(true);
        openHome();
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertTrue(FirstInstallUtils.isFirstInstall());
        // The tip's button is found by its text. The first-install flag stays true while the tip
        // shows and is cleared only by this click.
        findText(tip.getWindow().getDecorView(), "我知道了").performClick();
        assertFalse(tip.isShowing());
        assertFalse(FirstInstallUtils.isFirstInstall());
    }

    @Test
    public void unreadCountShowsOnTheHeaderBadge() throws Exception {
        FirstInstallUtils.setFirstInstall(false);
        HomeFragment home = openHome();
        RouteManager.getInstance().getMessageService().openMessageCenter(home.getActivity());
        Waits.until(() -> home.mTvDot.getVisibility() == View.VISIBLE);
        // The badge shows the sum of the unread counts from /msg/types, 3 + 4 = 7.
        assertEquals("7", home.mTvDot.getText().toString());
    }

    /** The route table as the app holds it once decoded (route_table.txt stays hidden). */
    private static void routeTable(String json) throws Exception {
        Field table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        // A null json clears the table; the header test does this in finally so that later tests
        // do not see its mapping.
        table.set(RouteManager.getInstance(), json == null ? null : JSON.parseObject(json));
    }

    private static String nextPage(String extra) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (extra != null) {
            // The extra is used as the failure message, so a mismatch shows what was actually
            // passed.
            assertTrue(next.getStringExtra("extra"), next.getStringExtra("extra").contains(extra));
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void headerButtonsOpenTheScannerSearchMessagesAndSignIn() throws Exception {
        FirstInstallUtils.setFirstInstall(false);
        // With camera permission granted, the scan button opens the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Maps the "search" flag from the home config to WebViewActivity.
        routeTable("{\"search\":\"/webview/WebViewActivity\"}");
        try {
            HomeFragment home = openHome();
            home.mTvScan.performClick();
            assertEquals(QrCodeScanActivity.class.getName(), nextPage(null));
            home.mTvSearch.performClick();
            assertEquals(WebViewActivity.class.getName(), nextPage("https://h5.example/search"));
            home.mTvMessage.performClick();
            assertEquals(MessagesActivity.class.getName(), nextPage(null));
            home.mTvSignIn.performClick();
            assertEquals(SingleWebViewActivity.class.getName(), nextPage("https://h5.example/sign"));
        } finally {
            routeTable(null);
        }
    }

    @Test
    public void robotWindowOffersTheMicroAppsAndOpensTheRobotPage() throws Exception {
        FirstInstallUtils.setFirstInstall(false);
        // isShowFloatRobot is added to the full list, so the robot window is requested and shown.
        grant(ALL + ",isShowFloatRobot");
        server.answer("/robot", "{\"list\":[{\"name\":\"保单助手\",\"url\":\"https://h5.example/policy\"}]}");
        // a screen of the app's base, so requests can show their state
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        openHome(host);
        // Waits for the robot list request before looking for the window.
        server.take("/robot");
        ViewGroup content = host.findViewById(android.R.id.content);
        // The floating window is expected as the last child of the host's content view.
        Waits.until(() -> content.getChildAt(content.getChildCount() - 1) instanceof RobotFloatWindow);
        View robot = content.getChildAt(content.getChildCount() - 1);
        Button first = robot.findViewById(R.id.btn1);
        assertEquals("保单助手", first.getText().toString());
        // The list holds one micro app, so the second button is hidden.
        assertEquals(View.GONE, robot.findViewById(R.id.btn2).getVisibility());
        first.performClick();
        assertEquals(WebViewActivity.class.getName(), nextPage("https://h5.example/policy"));
        // Clicking the window itself follows the robot route from the home config, not a micro
        // app's URL.
        robot.performClick();
        assertEquals(SingleWebViewActivity.class.getName(), nextPage("https://h5.example/robot"));
    }
}
