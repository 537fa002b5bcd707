/*
 * Opens WebViewActivity through its route and checks how the screen and its H5 page talk: the
 * route's URL and title, the enableRefresh command, and the notices sent to the page. Notices go
 * as appCallWebInJs messages with a trigger (lifecycle, app running state, partial reload, share
 * result, back and close), or as web_socket_message. Tests read the page's latest bridge message
 * with lastMessage, and call H5Page.idle after posting an EventBus2 event or cycling the lifecycle
 * so queued work has run first. Further tests cover downloads sent to DownloadFileService,
 * full-screen video, and the screenshot warning, for which the nested Shots provider serves one
 * media-store row.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.ScreenshotWarningDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.service.DownloadFileService;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The H5 page screen, opened by its route: page load, title, pull-to-refresh, lifecycle and other notifications to
 * the page, back rules, file download, full-screen video, the anti-screenshot warning. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Route extras with only a URL; tests set further flags on the returned model.
     */
    private static RouteExtraModel extra(String url) {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl(url);
        return extra;
    }

    @Test
    public void opensPageByRouteAndTogglesRefreshAndTitle() {
        RouteExtraModel extra = extra("https://h5.example/policy/list");
        // With a route title set, the toolbar must keep it after the page reports its own title.
        extra.setTitle("保单列表");
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity", extra).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.example/policy/list", shadowOf(webView).getLastLoadedUrl());

        H5Page page = new H5Page(webView);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "page title");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("保单列表", toolbar.getTitleTv().getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_Layout);
        // The flag in the argument switches the refresh layout on and off.
        page.call("enableRefresh", "{\"enableRefresh\":true}");
        assertTrue(refresh.isEnabled());
        page.call("enableRefresh", "{\"enableRefresh\":false}");
        assertFalse(refresh.isEnabled());
    }

    @Test
    public void aRefreshCallWithoutTheFlagIsAnsweredAndChangesNothing() {
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/policy/list")).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_Layout);
        boolean before = refresh.isEnabled();
        // With no flag the command answers the empty string and the layout keeps its earlier
        // state.
        assertEquals("", page.call("enableRefresh", "{}"));
        assertEquals(before, refresh.isEnabled());
    }

    @Test
    public void tellsThePageItsLifecycleOnceThePageAnswers() throws Exception {
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/a")).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        // On opening, the screen first asks the page through appLifecycleType and waits for the
        // reply.
        JSONObject ask = page.lastMessage();
        assertEquals("appLifecycleType", ask.getString("handlerName"));

        // Replying to that callbackId makes the screen tell the page its current state, ON_RESUME
        // for a resumed screen.
        page.reply(ask.getString("callbackId"), "");
        JSONObject told = page.lastMessage();
        assertEquals("appCallWebInJs", told.getString("handlerName"));
        JSONObject data = new JSONObject(told.getString("data"));
        assertEquals("lifecycle_changed", data.getString("trigger"));
        assertEquals("ON_RESUME", data.getString("state"));
    }

    @Test
    public void tellsAListeningPageWhenTheAppGoesToTheBackgroundAndBack() throws Exception {
        RouteExtraModel listening = extra("https://h5.example/quote");
        // needAppRunningState "1" makes the screen pass the app's background and foreground
        // changes to the page.
        listening.setNeedAppRunningState("1");
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity", listening).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        // The screen must turn an event on 10026 into background and one on 10025 into foreground.
        for (Object[] change : new Object[][]{{10026, "background"}, {10025, "foreground"}}) {
            EventBus2.getInstance().post(new EventMessage((Integer) change[0]));
            // idle runs the queued work so lastMessage sees the notice.
            H5Page.idle();
            JSONObject told = new JSONObject(page.lastMessage().getString("data"));
            assertEquals("appRunningState", told.getString("trigger"));
            assertEquals(change[1], told.getString("state"));
        }
    }

    @Test
    public void tellsThePageOfItsReturnAShareResultAndARemoteMessage() throws Exception {
        RouteExtraModel partial = extra("https://h5.example/list");
        // needPartRefresh "1" makes a return to the screen send part_reload.
        partial.setNeedPartRefresh("1");
        ActivityController<WebViewActivity> controller = H5Page.open("/webview/WebViewActivity", partial);
        H5Page page = new H5Page(controller.get().findViewById(R.id.web_view));
        // Pause then resume plays leaving the screen and coming back.
        controller.pause().resume();
        H5Page.idle();
        assertEquals("part_reload", new JSONObject(page.lastMessage().getString("data")).getString("trigger"));

        // A share result on 10023 reaches the page as weixin_share, with the posted value as type.
        EventBus2.getInstance().post(new EventMessage(10023, "success"));
        H5Page.idle();
        JSONObject shared = new JSONObject(page.lastMessage().getString("data"));
        assertEquals("weixin_share", shared.getString("trigger"));
        assertEquals("success", shared.getString("type"));

        // A message on 10028 goes under its own handler name, with the raw string as data rather
        // than a trigger object.
        EventBus2.getInstance().post(new EventMessage(10028, "{\"cmd\":\"refresh\"}"));
        H5Page.idle();
        JSONObject remote = page.lastMessage();
        assertEquals("web_socket_message", remote.getString("handlerName"));
        assertEquals("{\"cmd\":\"refresh\"}", remote.getString("data"));
    }

    @Test
    public void backClosesThePageUnlessThePageInterceptsIt() throws Exception {
        RouteExtraModel intercepting = extra("https://h5.example/form");
        // backIntercept "1" gives back to the page: the screen stays open and sends
        // left_button_click.
        intercepting.setBackIntercept("1");
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity", intercepting).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("left_button_click",
                new JSONObject(page.lastMessage().getString("data")).getString("trigger"));

        WebViewActivity plain = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/b")).get();
        H5Page plainPage = new H5Page(plain.findViewById(R.id.web_view));
        // Without the flag back finishes the screen and sends webview_close to the page.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals("webview_close",
                new JSONObject(plainPage.lastMessage().getString("data")).getString("trigger"));
    }

    @Test
    public void pageDownloadGoesToTheDownloadServiceUnderItsFileName() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted so the download goes to the service without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/files")).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        // The Content-Disposition filename is percent-encoded; the service must get it decoded, as
        // the asserted name, with the URL under urlKey.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://h5.example/files/42", "UA/1",
                "attachment; filename=\"%E4%BF%9D%E5%8D%95.pdf\"", "application/pdf", 1024);
        H5Page.idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), download.getComponent().getClassName());
        assertEquals("保单.pdf", download.getStringExtra("fileNameKey"));
        assertEquals("https://h5.example/files/42", download.getStringExtra("urlKey"));
    }

    @Test
    public void pageVideoGoesFullScreenInLandscapeAndBack() {
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/video")).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        View video = new View(activity);
        boolean[] hidden = {false};
        // Showing the custom view must put the video into fl_video and turn to landscape; the
        // callback flags that the hide path called it.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout frame = activity.findViewById(R.id.fl_video);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(video, frame.getChildAt(0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Hiding must hide the frame, call the callback and turn back to portrait.
        shadowOf(webView).getWebChromeClient().onHideCustomView();
        assertEquals(View.GONE, frame.getVisibility());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /** The phone's media store: a screenshot taken just now. */
    public static class Shots extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are the caller's projection; addRow throws unless it has
            // exactly the two columns filled here, a Screenshots path and the current time in
            // seconds.
            MatrixCursor shots = new MatrixCursor(projection);
            shots.addRow(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_1.png", System.currentTimeMillis() / 1000});
            return shots;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing: inserts give null and deletes and updates report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotOfAGuardedPageShowsTheWarning() {
        ActivityController<WebViewActivity> controller = H5Page.open("/webview/WebViewActivity",
                extra("https://h5.example/policy/detail"));
        AppConfig config = new AppConfig();
        AppConfig.AntiScreenshot guarded = new AppConfig.AntiScreenshot();
        // The guard route "/policy/" is part of the opened URL.
        guarded.route = "/policy/";
        config.setAntiScreenshots(new AppConfig.AntiScreenshot[]{guarded});
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        // The config is saved after opening, then a pause and resume comes before the observers
        // are checked.
        controller.pause().resume();

        // Registers Shots under the media store authority, so the screen's queries reach this
        // provider.
        Robolectric.setupContentProvider(Shots.class, MediaStore.AUTHORITY);
        android.content.ContentResolver resolver = controller.get().getContentResolver();
        java.util.Collection<ContentObserver> observers =
                shadowOf(resolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The guarded screen must have registered at least one observer on external images.
        assertFalse(observers.isEmpty());
        for (ContentObserver observer : observers) {
            // Every observer is told of a change, as the media store does when a new image
            // arrives.
            observer.onChange(false, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScreenshotWarningDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
