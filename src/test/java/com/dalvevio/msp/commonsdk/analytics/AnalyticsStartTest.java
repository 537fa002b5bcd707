package com.dalvevio.msp.commonsdk.analytics;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.R;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity;
import com.dalvevio.msp.splash.mvp.ui.dialog.ProtocolDialog;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsStartTest {

    /** The splash starts the analytics SDK once the user agrees (its key from the manifest). */
    @Test
    public void theSplashsConsentStartsAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        try (AppTestServer server = new AppTestServer()) {
            server.config.setAppLoadingApi(server.url("/launch"));
            server.config.setGetVersion(server.url("/version"));
            server.saveConfig();
            server.answer("/launch", "{\"apiConfig\":" + JSON.toJSONString(server.config) + "}");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ProtocolDialog consent = null;
            for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
                if (f instanceof ProtocolDialog) consent = (ProtocolDialog) f;
            }
            assertFalse(UMConfigure.getInitStatus());
            Waits.click(consent.getDialog().findViewById(R.id.tv_agree));
            Waits.until(UMConfigure::getInitStatus);
        }
    }
}
