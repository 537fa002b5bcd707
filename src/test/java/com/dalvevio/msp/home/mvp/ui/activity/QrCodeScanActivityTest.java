/*
 * Checks how the QR scanner activity handles a decoded code by passing a Result straight to its
 * CaptureFragment, as the camera analyzer would. The JSON in the "extra" intent string decides
 * what happens next. With callBack true the activity posts the code on EventBus2 and finishes.
 * With an empty extra it finishes without posting. The test object subscribes itself to collect
 * the posted messages.
 */
package com.dalvevio.msp.home.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calvatra.arms.integration.EventBus2;
import com.calvatra.zxing.activity.CaptureFragment;
import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.home.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QrCodeScanActivityTest {
    /**
     * Filled by onEvent while the test is registered on EventBus2.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    /** Opens the scanner and hands its capture fragment a decoded code, as the camera analyzer does. */
    private static QrCodeScanActivity scan(String extra, String text) {
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class,
                new Intent().putExtra("extra", extra)).setup().get();
        CaptureFragment capture = (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Both modes must report the decoded result as handled.
        assertTrue(capture.onScanResultCallback(new Result(text, null, null, BarcodeFormat.QR_CODE)));
        return activity;
    }

    @Test
    public void callbackModePostsTheCodeAndALinkIsNotPosted() throws Exception {
        new AppTestServer().close(); // the router and utilcode started as the app starts them
        EventBus2.getInstance().register(this);
        try {
            QrCodeScanActivity callback = scan("{\"callBack\":true}", "https://h5.example/a");
            assertTrue(callback.isFinishing());
            assertEquals(1, events.size());
            // The callback mode posts code 10012, with the scanned text as the data.
            assertEquals(10012, events.get(0).getCode());
            assertEquals("https://h5.example/a", events.get(0).getData());

            QrCodeScanActivity link = scan("{}", "https://h5.example/b");
            assertTrue(link.isFinishing());
            // The count stays at 1, so scanning a link in the default mode finishes the activity
            // without posting an event.
            assertEquals(1, events.size());
        } finally {
            EventBus2.getInstance().unregister(this);
        }
    }
}
