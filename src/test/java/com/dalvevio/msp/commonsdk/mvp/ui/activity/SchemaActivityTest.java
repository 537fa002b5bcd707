package com.dalvevio.msp.commonsdk.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemaActivityTest {

    @Test
    public void aDeepLinkStartsTheAppOnTheRouteItNames() {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        AppStateHelper.getInstance().setState(1); // what the splash sets once the app has started
        String universal = "{\"flag\":\"report\",\"extra\":{\"url\":\"https://h5.example/report?id=7\"}}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dclife://route?universal=" + Uri.encode(universal)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SchemaActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        SchemaActivity activity = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        // The main screen is not running: the splash starts again with the route as its extra.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity", started.getComponent().getClassName());
        RouteExtraModel extra = JSON.parseObject(started.getStringExtra("extra"), RouteExtraModel.class);
        assertEquals("report", extra.getFlag());
        assertEquals("https://h5.example/report?id=7", extra.getUrl());
        assertTrue(activity.isFinishing());
    }
}
