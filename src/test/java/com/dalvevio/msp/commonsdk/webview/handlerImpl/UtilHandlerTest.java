package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's utility commands: whether notifications are on. */
@RunWith(RobolectricTestRunner.class)
public class UtilHandlerTest {

    @Test
    public void answersWhetherNotificationsAreOn() throws Exception {
        H5Page page = H5Page.load("https://h5.example/util");
        assertEquals("1", page.callJson("checkNotificationPermission", "").getString("state"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("0", page.callJson("checkNotificationPermission", "").getString("state"));
    }
}
