package com.dalvevio.msp.webview.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonres.loadinglayout.LoadingLayout;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The H5 tab: the routed page's address with isStair=0, and the page's pull-to-refresh switch; the empty fallback tab. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    /** A tab as the router builds it: the fragment with the route's "extra" in its arguments. */
    private static <T extends Fragment> T tab(T fragment, String url) {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl(url);
        Bundle args = new Bundle();
        args.putString("extra", JSON.toJSONString(extra));
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        H5Page.idle();
        return fragment;
    }

    @Test
    public void loadsTheRoutedPageForTheTab() {
        H5Page.prepareApp();
        WebViewFragment fragment = tab(new WebViewFragment(), "https://h5.example/tab?x=1");
        EbizWebView webView = fragment.getView().findViewById(R.id.web_view);
        assertEquals("https://h5.example/tab?x=1&isStair=0", shadowOf(webView).getLastLoadedUrl());

        H5Page page = new H5Page(webView);
        page.call("enableRefresh", "{\"enableRefresh\":false}");
        assertFalse(((SmartRefreshLayout) fragment.getView().findViewById(R.id.refresh_Layout)).isEnabled());

        InsureFragment insure = tab(new InsureFragment(), "https://h5.example/sale");
        assertEquals("https://h5.example/sale?isStair=0",
                shadowOf((EbizWebView) insure.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void fallbackTabRouteGivesTheEmptyTab() throws Exception {
        H5Page.prepareApp();
        // the route MainActivity falls back to when a tab flag has no route
        DefaultFragment fragment = tab((DefaultFragment) ARouter.getInstance().build("/webview/DefaultFragment").navigation(), "");
        assertEquals(5, ((LoadingLayout) fragment.getView().findViewById(R.id.loading_layout)).getStatus());
        assertEquals(null, fragment.getView().findViewById(R.id.web_view));
    }
}
