/*
 * Tests the "mine" tab fragment, which ARouter builds from RouteHub.mine and the tests attach to a
 * bare FragmentActivity. serve starts the test server with a stored user and canned answers for
 * permissions, config, income and the function list. open attaches the fragment and waits until
 * the list holds the header plus two function rows, and row forces a layout so a position has a
 * bound view. The tests check the header and income block, the clear-cache and route rows, and the
 * avatar menu through an upload. routeTable swaps the decoded route table by reflection, and
 * clickText finds and clicks a view by its text.
 */
package com.dalvevio.msp.mine.mvp.ui.fragment;

import static com.dalvevio.msp.TabsTestServer.latestToast;
import static com.dalvevio.msp.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.route.RouteHub;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.BottomDialog;
import com.dalvevio.msp.mine.mvp.ui.activity.SettingActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Two function rows; with the header item they make the three entries that open waits for.
     */
    private static final String FUNCTIONS = "{\"result\":\"0\",\"content\":["
            + "{\"name\":\"清除缓存\",\"route\":{\"flag\":\"clearCache\"}},"
            + "{\"name\":\"系统设置\",\"route\":{\"flag\":\"systemSetting\"}}]}";

    /**
     * The caller owns the returned server and must close it; every test here uses
     * try-with-resources.
     */
    private TabsTestServer serve() throws Exception {
        TabsTestServer server = new TabsTestServer();
        server.saveAppConfig();
        UserInfo user = new UserInfo();
        user.setName("张三");
        user.setJobNo("A001");
        // Branch type 02 is in the wealthBranchType list returned by /mine/config, and /auth
        // grants isShowIncome; with this setup the header test expects the income block to become
        // visible.
        user.setBranchType("02");
        RouteManager.getInstance().getUserInfoService().saveUserInfo(user, true, true);
        // answer returns the server, so the four canned replies are chained.
        server.answer("/auth", "{\"result\":\"0\",\"content\":{\"appAuthor\":[{\"authorCode\":\"isShowIncome\",\"author\":true}]}}")
                .answer("/mine/config", "{\"wealthBranchType\":\"01,02\"}")
                .answer("/mine/income", "{\"result\":\"0\",\"content\":{\"totalPrem\":1200.5,\"totalFyc\":300,\"poltCount\":4}}")
                .answer("/mine/functions", FUNCTIONS);
        return server;
    }

    private static RecyclerView open(FragmentActivity activity) throws Exception {
        // The fragment is built through the router, as the app builds it, and cast from the Object
        // that navigation returns.
        MineFragment fragment = (MineFragment) ARouter.getInstance().build(RouteHub.mine).navigation();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_functions);
        // Three items means the header plus both function rows have arrived from the server.
        until(() -> list.getAdapter().getItemCount() == 3);
        return list;
    }

    /**
     * Lays the list out at an exact 1080 by 4000 on every poll until the holder at position
     * exists; the tall height leaves room for all three items to be bound.
     */
    private static View row(RecyclerView list, int position) throws Exception {
        until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Header (name, income block behind the eye), the function rows (the clear-cache row shows the cache size). */
    @Test
    public void mineTabShowsHeaderIncomeAndFunctionRows() throws Exception {
        try (TabsTestServer server = serve()) {
            RecyclerView list = open(Robolectric.setupActivity(FragmentActivity.class));
            // The income request is sent after the permission answer is handled, so once it
            // arrives /auth has already been recorded.
            until(() -> server.request("/mine/income") != null);
            // the form body goes out as JSON (HeaderInterceptor)
            String auth = server.request("/auth").getBody().readUtf8().replace("\\/", "/");
            assertTrue(auth, auth.contains("routerUrl") && auth.contains("/app/my"));

            View header = row(list, 0);
            assertEquals("张三", text(header, R.id.tv_user_name));
            assertEquals("A001", text(header, R.id.tv_jobNo));
            // The income block appears only after the permission, config and income answers are
            // handled, so its visibility is polled.
            until(() -> header.findViewById(R.id.cl_income).getVisibility() == View.VISIBLE);
            // The amount is masked as "***" until the eye icon is tapped.
            assertEquals("***", text(header, R.id.tv_premium_amount));
            header.findViewById(R.id.iv_income_eye).performClick();
            // totalPrem 1200.5 shows as "1200.5", while poltCount 4 shows as "4.0", so the case
            // count is displayed as a decimal number.
            assertEquals("1200.5", text(header, R.id.tv_premium_amount));
            assertEquals("4.0", text(header, R.id.tv_cases_amount));

            assertEquals("清除缓存", text(row(list, 1), R.id.tv_title));
            // Only the clear-cache row shows a value, the cache size.
            assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_value).getVisibility());
            assertEquals("系统设置", text(row(list, 2), R.id.tv_title));
        }
    }

    /** The route table as the app holds it once decoded (route_table.txt stays hidden). */
    private static void routeTable(String json) throws Exception {
        // Writes RouteManager's private mRouteConfig by reflection: a JSON string is parsed into
        // the table, and null puts the field back to null so later tests don't inherit it.
        java.lang.reflect.Field table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        table.set(RouteManager.getInstance(), json == null ? null : com.alibaba.fastjson.JSON.parseObject(json));
    }

    /** The clear-cache row empties the caches in place; a route row opens its page. */
    @Test
    public void functionRowsClearTheCacheAndRoute() throws Exception {
        try (TabsTestServer server = serve()) {
            // A 1536-byte file in the cache directory makes the cache non-empty, so clearing must
            // delete it and change the shown size.
            File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
            try (FileOutputStream out = new FileOutputStream(cached)) {
                out.write(new byte[1536]);
            }
            // An empty route table is set before the fragment opens, and the finally block below
            // resets it.
            routeTable("{}");
            RecyclerView list = open(Robolectric.setupActivity(FragmentActivity.class));
            View clear = row(list, 1);
            String before = text(clear, R.id.tv_value);
            clear.findViewById(R.id.ll_item).performClick();
            // Checked right after the click with no wait, so the clearing is done synchronously in
            // place.
            assertFalse(cached.exists());
            assertEquals("清除缓存成功", latestToast());
            assertNotEquals(before, text(clear, R.id.tv_value));
            // Clearing the cache must not open any page.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            // The systemSetting flag resolves to SettingActivity.
            row(list, 2).findViewById(R.id.ll_item).performClick();
            assertEquals(SettingActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so the table never leaks into other tests.
            routeTable(null);
        }
    }

    /** The avatar menu offers a look at the current picture, the gallery and the camera; a picked picture is uploaded. */
    @Test
    public void avatarMenuPicksAPictureAndUploadsIt() throws Exception {
        try (TabsTestServer server = serve()) {
            UserInfo user = RouteManager.getInstance().getUserInfoService().getUserInfo();
            // The head URL is stored percent-encoded, and the preview below must carry it in that
            // same form.
            user.setHeadUrl("%2Fhead%2Fold.png");
            RouteManager.getInstance().getUserInfoService().saveUserInfo(user, true, true);
            // /upload returns the new path and /agent/update accepts it; the avatar flow calls
            // both in turn.
            server.answer("/upload", "{\"result\":\"0\",\"path\":\"/head/new.png\",\"noEncryptionPath\":\"/head/new.png\"}")
                    .answer("/agent/update", "{\"result\":\"0\"}");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            RecyclerView list = open(activity);
            // Tapping the avatar shows a BottomDialog as the first child fragment of the mine
            // fragment; idling the looper lets it appear.
            row(list, 0).findViewById(R.id.iv_head_portrait).performClick();
            ShadowLooper.idleMainLooper();
            androidx.fragment.app.Fragment mine = activity.getSupportFragmentManager().getFragments().get(0);
            BottomDialog menu = (BottomDialog) mine.getChildFragmentManager().getFragments().get(0);
            View menuView = menu.getDialog().getWindow().getDecorView();
            // The menu's rows are found by their text anywhere under the dialog's decor view.
            clickText(menuView, "查看头像");
            ShadowLooper.idleMainLooper();
            Intent preview = shadowOf(activity).getNextStartedActivity();
            // The preview intent's extras must include imgPath with the stored, still-encoded URL.
            assertTrue(String.valueOf(preview.getExtras()), String.valueOf(preview.getExtras()).contains("imgPath=%2Fhead%2Fold.png"));

            Thread.sleep(1100); // the avatar takes one tap a second
            row(list, 0).findViewById(R.id.iv_head_portrait).performClick();
            ShadowLooper.idleMainLooper();
            menu = (BottomDialog) mine.getChildFragmentManager().getFragments().get(0);
            clickText(menu.getDialog().getWindow().getDecorView(), "从相册选择照片");
            ShadowLooper.idleMainLooper();
            // Choosing the gallery opens the picture selector activity.
            assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            // what the gallery hands back when a picture is chosen
            File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.jpg");
            // A real 40 by 40 JPEG is written, so the file handed to the upload holds a decodable
            // image.
            try (FileOutputStream out = new FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = new LocalMedia();
            media.setRealPath(picture.getPath());
            media.setMimeType("image/jpeg");
            // The selector's static result listener is called directly, as the gallery would call
            // it; List.of is immutable, so the one item is copied into an ArrayList.
            PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(media)));
            // The upload runs asynchronously; its success toast marks the end of the whole chain.
            until(() -> "头像上传成功".equals(latestToast()));
            RecordedRequest upload = server.request("/upload");
            assertTrue(upload.getHeader("Content-Type").startsWith("multipart/form-data"));
            assertTrue(server.request("/agent/update").getBody().readUtf8().contains("/head/new.png"));
            // The returned path "/head/new.png" is stored percent-encoded as "%2Fhead%2Fnew.png",
            // matching the form used at the start.
            assertEquals("%2Fhead%2Fnew.png", RouteManager.getInstance().getUserInfoService().getUserInfo().getHeadUrl());
        }
    }

    /** Clicks the list row (or view) that shows text. */
    private static void clickText(View root, String text) {
        // Searches depth-first and clicks every match, not only the first. From a matching
        // TextView it climbs parents until one sits directly in a RecyclerView and clicks that
        // row. If the climb stops at the root view instead, the text view itself is clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View target = root;
            while (target.getParent() instanceof View && !(target.getParent() instanceof RecyclerView)
                    && target.getParent() != root.getRootView()) {
                target = (View) target.getParent();
            }
            (target.getParent() instanceof RecyclerView ? target : root).performClick();
        } else if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            // A RecyclerView has no child views until it is measured and laid out, so it gets an
            // exact 1080 by 2000 layout before its children are searched.
            if (group instanceof RecyclerView) {
                group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                group.layout(0, 0, 1080, 2000);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                clickText(group.getChildAt(i), text);
            }
        }
    }
}
