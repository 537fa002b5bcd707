/*
 * Sends JPush broadcasts to the test application and checks the app's push receiver. An arriving
 * notification raises the stored badge count by one. An opened notification starts the splash
 * screen with the push's extras as its target route.
 */
package com.dalvevio.msp.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.splash.mvp.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String extras) {
        // Restarting the router before each broadcast ties it to this test's application.
        TestRouter.restart(app); // the push service is created on this test's application
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // Idling the main looper delivers the broadcast before the assertions run.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anArrivingNotificationRaisesTheBadgeCount() {
        NotificationCounter.saveNotificationCount(2);
        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        // The count saved as 2 becomes 3 after one arrival.
        assertEquals(3, NotificationCounter.getNotificationCount());
    }

    @Test
    public void anOpenedNotificationStartsTheAppOnItsRoute() {
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"conversation\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // The splash screen's "extra" is a RouteExtraModel in JSON, and its target route keeps the
        // flag sent in the push extras.
        RouteExtraModel extra = JSON.parseObject(started.getStringExtra("extra"), RouteExtraModel.class);
        assertEquals("conversation", extra.getTargetRoute().getFlag());
    }
}
