/*
 * Tests the message types fragment inside a plain FragmentActivity. It reuses the server built by
 * MessagesActivityTest.messageServer and closes it with try-with-resources. It checks that a type
 * with nothing unread gets a toast and no request, that a tap opens the detail screen and marks
 * the type read a second later, and that the toolbar marks every type read.
 */
package com.dalvevio.msp.message.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.message.R;
import com.dalvevio.msp.message.mvp.ui.activity.MessageDetailActivity;
import com.dalvevio.msp.message.mvp.ui.activity.MessagesActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    /** A finger down and up on the row, as a tap reaches its slide layout. */
    private static void tap(View row) {
        // Both events share one down time, 50 ms apart at the same point 20,20, so the slide
        // layout sees a short tap and not a swipe.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void typesOpenTheirMessagesAndOnlyUnreadTypesAreMarked() throws Exception {
        try (AppTestServer server = MessagesActivityTest.messageServer()) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            MessagesFragment fragment = new MessagesFragment(); // as the tab host creates it
            // commitNow adds the fragment at once, so getView is ready on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.rv_messages);
            Waits.until(() -> list.getAdapter().getItemCount() == 3);
            AppTestServer.layout(list);
            assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.tv_dot)).getText().toString());

            // a type with nothing unread is not marked
            list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
            assertEquals("无未读消息", TabsTestServer.latestToast());

            // a tap opens the type's messages and marks the type read a second later
            tap(list.getChildAt(0).findViewById(R.id.slide_layout));
            // The start is recorded on the application, so the application's shadow holds the
            // intent.
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertTrue(detail.getStringExtra("extra"), detail.getStringExtra("extra").contains("\"messageTypeCode\":\"1\""));
            // Advances the main looper by one second so the delayed mark-read runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The first mark-read taken is type 1's, which shows that none was sent for type 2.
            assertEquals("{\"messageTypeReqList\":[{\"messageTypeCode\":\"1\",\"messageTypeName\":\"公告\"}]}",
                    server.take("/msg/read").getBody().readUtf8());

            // the toolbar button marks every type read
            fragment.mToolbar.getRightTv1().performClick();
            String all = server.take("/msg/read").getBody().readUtf8();
            assertTrue(all, all.contains("\"1\"") && all.contains("\"2\"") && all.contains("\"3\""));
        }
    }
}
