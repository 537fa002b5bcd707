package com.dalvevio.msp.webview.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The H5 page screen, opened by its route: page load, title, pull-to-refresh, lifecycle, back rules. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static RouteExtraModel extra(String url) {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl(url);
        return extra;
    }

    @Test
    public void opensPageByRouteAndTogglesRefreshAndTitle() {
        RouteExtraModel extra = extra("https://h5.example/policy/list");
        extra.setTitle("保单列表");
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity", extra).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.example/policy/list", shadowOf(webView).getLastLoadedUrl());

        H5Page page = new H5Page(webView);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "page title");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("保单列表", toolbar.getTitleTv().getText().toString());

        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_Layout);
        page.call("enableRefresh", "{\"enableRefresh\":true}");
        assertTrue(refresh.isEnabled());
        page.call("enableRefresh", "{\"enableRefresh\":false}");
        assertFalse(refresh.isEnabled());
    }

    @Test
    public void tellsThePageItsLifecycleOnceThePageAnswers() throws Exception {
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/a")).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        JSONObject ask = page.lastMessage();
        assertEquals("appLifecycleType", ask.getString("handlerName"));

        page.reply(ask.getString("callbackId"), "");
        JSONObject told = page.lastMessage();
        assertEquals("appCallWebInJs", told.getString("handlerName"));
        JSONObject data = new JSONObject(told.getString("data"));
        assertEquals("lifecycle_changed", data.getString("type"));
        assertEquals("ON_RESUME", data.getString("state"));
    }

    @Test
    public void backClosesThePageUnlessThePageInterceptsIt() throws Exception {
        RouteExtraModel intercepting = extra("https://h5.example/form");
        intercepting.setBackIntercept("1");
        WebViewActivity activity = H5Page.<WebViewActivity>open("/webview/WebViewActivity", intercepting).get();
        H5Page page = new H5Page(activity.findViewById(R.id.web_view));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("left_button_click",
                new JSONObject(page.lastMessage().getString("data")).getString("type"));

        WebViewActivity plain = H5Page.<WebViewActivity>open("/webview/WebViewActivity",
                extra("https://h5.example/b")).get();
        H5Page plainPage = new H5Page(plain.findViewById(R.id.web_view));
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        assertEquals("webview_close",
                new JSONObject(plainPage.lastMessage().getString("data")).getString("type"));
    }
}
