/*
 * Tests the message type list against an AppTestServer that serves types, authorisations and
 * mark-read. messageServer builds and saves that server; it is public so that MessagesFragmentTest
 * can reuse the same answers. The test checks each row's unread count and title, marking one type
 * read from its row, then marking all types read from the toolbar.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.message.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    /**
     * Three types: type 1 has count 2 and a latest notification, type 2 has count 0, and type 3
     * has count 5; the row asserts use the first two.
     */
    static final String TYPES = "{\"result\":\"0\",\"content\":["
            + "{\"messageTypeCode\":\"1\",\"messageTypeName\":\"公告\",\"count\":2,\"notificationPageInfoResDto\":{\"title\":\"放假通知\",\"sendDate\":\"2026-12-01\"}},"
            + "{\"messageTypeCode\":\"2\",\"messageTypeName\":\"通知\",\"count\":0},"
            + "{\"messageTypeCode\":\"3\",\"messageTypeName\":\"任务\",\"count\":5}]}";
    /**
     * Every authorCode is granted with author true.
     */
    static final String AUTH = "{\"result\":\"0\",\"content\":{\"appAuthor\":["
            + "{\"authorCode\":\"isAdvertiseMessage\",\"author\":true},"
            + "{\"authorCode\":\"isNotifyMessage\",\"author\":true},"
            + "{\"authorCode\":\"isTaskMessage\",\"author\":true}]}}";

    private AppTestServer server;

    /**
     * Registers the answers and saves their addresses in the config; the caller owns the returned
     * server and must close it.
     */
    public static AppTestServer messageServer() throws Exception {
        AppTestServer server = new AppTestServer();
        server.answer("/msg/types", TYPES);
        server.answer("/auth", AUTH);
        server.answer("/msg/read", "{\"result\":\"0\"}");
        server.config.setGetMsgTypeApi(server.url("/msg/types"));
        server.config.setAuthorApi(server.url("/auth"));
        server.config.setMarkMsgReadApi(server.url("/msg/read"));
        server.saveConfig();
        return server;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void typesShowUnreadDotsAndAreMarkedReadOneByOneAndAll() throws Exception {
        server = messageServer();
        MessagesActivity activity = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        Waits.until(() -> list.getAdapter().getItemCount() == 3);
        AppTestServer.layout(list);

        // Row 0 shows type 1's count of 2 in a visible dot, while row 1, with count 0, hides its
        // dot.
        TextView firstDot = list.getChildAt(0).findViewById(R.id.tv_dot);
        assertEquals("2", firstDot.getText().toString());
        assertEquals(View.VISIBLE, firstDot.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_dot).getVisibility());
        assertEquals("放假通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message)).getText().toString());

        // the row's swipe menu marks its type read
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        String one = server.take("/msg/read").getBody().readUtf8();
        assertEquals("{\"messageTypeReqList\":[{\"messageTypeCode\":\"1\",\"messageTypeName\":\"公告\"}]}", one);
        // Lays out on each poll so that child 0 reflects the rebound row after the refresh.
        Waits.until(() -> {
            AppTestServer.layout(list);
            return ((TextView) list.getChildAt(0).findViewById(R.id.tv_dot)).getVisibility() == View.GONE;
        });

        // the toolbar button marks every type read
        activity.mToolbar.getRightTv1().performClick();
        String all = server.take("/msg/read").getBody().readUtf8();
        // The body must name every type code; their order is not checked.
        assertTrue(all, all.contains("\"1\"") && all.contains("\"2\"") && all.contains("\"3\""));
    }
}
