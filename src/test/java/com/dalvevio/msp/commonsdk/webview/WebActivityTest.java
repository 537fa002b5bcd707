/*
 * Checks that the service-agreement and privacy-policy routes open WebActivity on their bundled
 * HTML assets. Each case runs the RouteManager navigation from a plain host activity and takes the
 * intent Robolectric recorded. It builds WebActivity from that intent, then checks both the URL
 * the web view loaded and that the asset file contains the expected title text.
 */
package com.dalvevio.msp.commonsdk.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Before
    public void appStarted() {
        // Each test starts with the app state set to 1, the state H5Page.prepareApp also sets
        // before a page opens.
        AppStateHelper.getInstance().setState(1);
    }

    @Test
    public void serviceAgreementAndPrivacyPagesOpenTheirLocalPages() throws Exception {
        assertPageOpens(activity -> RouteManager.getInstance().navigationToServiceAgreement(activity),
                "register.html", "用户服务协议");
        assertPageOpens(activity -> RouteManager.getInstance().navigationToPrivacyPolicy(activity),
                "private.html", "隐私政策");
    }

    /**
     * The navigation only records an intent, so the helper builds the activity from that intent
     * itself and inspects it.
     */
    private void assertPageOpens(java.util.function.Consumer<Activity> open, String asset, String title) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        open.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Robolectric's shadow web view keeps the last URL passed to it; it must be the asset
        // under the android_asset file URL.
        assertEquals("file:///android_asset/" + asset, shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open(asset)) {
            // The "\A" delimiter makes the scanner return the whole file as one token, so the
            // title may appear anywhere in it.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains(title));
        }
    }
}
