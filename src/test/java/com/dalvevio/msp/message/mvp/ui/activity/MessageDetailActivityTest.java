/*
 * Tests the message detail list for notice type 2 against an AppTestServer that answers the list
 * and delete addresses saved in the app config. page builds the list answers from each request
 * body: 20 rows for page 1, and one more row marked last for any other page. The tests check the
 * paged query, loading page 2 with a pull-up, deleting ticked rows, asking again for a page that
 * failed, and that ticks dropped by a cancel are not sent. Each test creates its own server, and
 * tearDown closes it.
 */
package com.dalvevio.msp.message.mvp.ui.activity;

import static com.dalvevio.msp.TabsTestServer.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevio.msp.AppTestServer;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.message.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    private AppTestServer server;

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Page n of a type with 21 notifications: 20, then 1 and the last page. */
    private static String page(RecordedRequest request) {
        // clone() reads a copy so the recorded body stays readable by later take callers; the
        // trailing comma keeps page numbers such as 10 or 12 from matching.
        boolean first = request.getBody().clone().readUtf8().contains("\"pageNum\":1,");
        StringBuilder list = new StringBuilder();
        // The first page yields ids 0 to 19; any other page yields only id 20, so page 2 is one
        // row, n20.
        for (int i = first ? 0 : 20; i < (first ? 20 : 21); i++) {
            // There is no comma before the first row of each page, which is id 0 or id 20.
            list.append(i == 0 || i == 20 ? "" : ",").append("{\"notificationId\":\"n").append(i)
                    .append("\",\"message\":\"m").append(i).append("\",\"sendDate\":\"2026-12-01\"}");
        }
        // isLastPage is the negation of first, so page 1 reports more to come and page 2 reports
        // the end.
        return "{\"result\":\"0\",\"content\":{\"isLastPage\":" + !first + ",\"list\":[" + list + "]}}";
    }

    /** a server answering the list and delete requests, as the app config names them */
    private void serveListAndDelete() throws Exception {
        server = new AppTestServer();
        server.answer("/msg/list", MessageDetailActivityTest::page);
        server.answer("/msg/delete", "{\"result\":\"0\"}");
        // The addresses are set on the config before saveConfig, so the screen finds them when it
        // opens.
        server.config.setQueryMsgListApi(server.url("/msg/list"));
        server.config.setDeleteMsgApi(server.url("/msg/delete"));
        server.saveConfig();
    }

    private static MessageDetailActivity openNotices() {
        // The extra is a JSON type descriptor, and the list query must echo its code 2.
        Intent intent = new Intent().putExtra("extra", "{\"messageTypeCode\":\"2\",\"messageTypeName\":\"通知\"}");
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    @Test
    public void pagesTwentyLoadsMoreAndDeletesTheTickedRows() throws Exception {
        serveListAndDelete();
        MessageDetailActivity activity = openNotices();
        String query = server.take("/msg/list").getBody().readUtf8();
        // The first query asks for page 1 in pages of 20, with the type code taken from the extra.
        assertEquals("{\"pageNum\":1,\"pageSize\":20,\"notificationQryReqDTO\":{\"messageTypeCode\":\"2\"}}", query);
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        Waits.until(() -> list.getAdapter().getItemCount() == 20);

        // a pull-up at the end of the list asks for page 2, the last one
        View refresh = activity.findViewById(R.id.refresh_Layout);
        // Lays out the views so that scrolling and touch positions land on real bounds.
        AppTestServer.layout(activity.getWindow().getDecorView());
        list.scrollToPosition(19);
        // A drag from y 1500 up to 500 with the list at its end triggers load-more.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500, 500, 0));
        assertTrue(server.take("/msg/list").getBody().readUtf8().startsWith("{\"pageNum\":2,"));
        // Page 2 adds n20 to the first 20 rows.
        Waits.until(() -> list.getAdapter().getItemCount() == 21);

        // edit mode: tick rows 0 and 2, delete them
        activity.mToolbar.getRightTv1().performClick();
        assertEquals(View.VISIBLE, activity.mTvDelete.getVisibility());
        list.scrollToPosition(0);
        // Lays out again after scrolling to the top, so children 0 and 2 are rows n0 and n2.
        AppTestServer.layout(list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_delete)).setChecked(true);
        activity.mTvDelete.performClick();
        // The ticked ids are sent joined by commas, in list order.
        assertEquals("{\"notificationId\":\"n0,n2\"}", server.take("/msg/delete").getBody().readUtf8());
        // 21 rows minus the 2 deleted leaves 19, and edit mode ends.
        Waits.until(() -> list.getAdapter().getItemCount() == 19);
        assertEquals(View.GONE, activity.mTvDelete.getVisibility());
    }

    /**
     * The same gesture as in the first test: scroll to row 19 and drag up to load the next page.
     */
    private static void pullUp(MessageDetailActivity activity, RecyclerView list) {
        View refresh = activity.findViewById(R.id.refresh_Layout);
        AppTestServer.layout(activity.getWindow().getDecorView());
        list.scrollToPosition(19);
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 500, 500, 0));
    }

    @Test
    public void aPageThatFailedIsAskedForAgain() throws Exception {
        server = new AppTestServer();
        // Page 1 succeeds; any later page fails with result 1 and a message that the screen shows
        // as a toast.
        server.answer("/msg/list", request -> request.getBody().clone().readUtf8().contains("\"pageNum\":1,")
                ? page(request) : "{\"result\":\"1\",\"resultMessage\":\"系统繁忙\"}");
        server.config.setQueryMsgListApi(server.url("/msg/list"));
        server.saveConfig();

        MessageDetailActivity activity = openNotices();
        server.take("/msg/list");
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        Waits.until(() -> list.getAdapter().getItemCount() == 20);

        pullUp(activity, list);
        assertTrue(server.take("/msg/list").getBody().readUtf8().startsWith("{\"pageNum\":2,"));
        Waits.until(() -> "系统繁忙".equals(latestToast()));
        // the next pull-up asks for page 2 again, not page 3
        pullUp(activity, list);
        assertTrue(server.take("/msg/list").getBody().readUtf8().startsWith("{\"pageNum\":2,"));
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void rowsTickedBeforeACancelAreNotDeleted() throws Exception {
        serveListAndDelete();
        MessageDetailActivity activity = openNotices();
        server.take("/msg/list");
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        Waits.until(() -> list.getAdapter().getItemCount() == 20);
        AppTestServer.layout(activity.getWindow().getDecorView());

        // tick row 1 and cancel; edit again, tick row 0 and delete: only n0 is sent
        activity.mToolbar.getRightTv1().performClick();
        AppTestServer.layout(list);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_delete)).setChecked(true);
        // Without these pauses the second and third taps would be ignored and edit mode would not
        // toggle off and on again.
        Thread.sleep(1100); // the toolbar takes one tap a second
        activity.mToolbar.getRightTv1().performClick();
        Thread.sleep(1100);
        activity.mToolbar.getRightTv1().performClick();
        AppTestServer.layout(list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_delete)).setChecked(true);
        activity.mTvDelete.performClick();
        // Only n0 is sent: the cancel cleared the tick on row 1.
        assertEquals("{\"notificationId\":\"n0\"}", server.take("/msg/delete").getBody().readUtf8());
        Waits.until(() -> list.getAdapter().getItemCount() == 19);
    }
}
