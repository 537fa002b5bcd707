/*
 * Opens the video list screen on top of a session started against RemoteVideoServer and drives it
 * through the engine event handler captured by ShadowRtcEngine. Remote video state events sent
 * before the screen opens must already show in its list, and later ones update it on the main
 * looper. Connection loss shows a toast and an engine error finishes the screen. Destroying the
 * activity must remove it from the dispatcher's listeners. tearDown releases the client so the
 * shared manager starts empty for the next test.
 */
package com.calvatra.syncit.rtc.ui.activity;

import static com.calvatra.syncit.rtc.launcher.RemoteVideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.calvatra.syncit.R;
import com.calvatra.syncit.rtc.ShadowRtcEngine;
import com.calvatra.syncit.rtc.core.RtcManager;
import com.calvatra.syncit.rtc.launcher.RemoteVideoServer;
import com.calvatra.syncit.rtc.launcher.RtcClient;
import io.agora.rtc.IRtcEngineEventHandler;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRtcEngine.class,
        instrumentedPackages = "io.agora.rtc")
public class VideoListActivityTest {
    private RemoteVideoServer server;

    @After
    public void tearDown() throws Exception {
        RtcClient.release();
        server.server.shutdown();
    }

    /**
     * Reads the camera-closed icon of the row at the given position; the row has to be laid out,
     * or findViewByPosition returns null.
     */
    private static boolean cameraClosedShown(RecyclerView list, int position) {
        View item = list.getLayoutManager().findViewByPosition(position);
        return item.findViewById(R.id.iv_camera_closed).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsLocalAndRemoteVideosAndFollowsTheEngine() throws Exception {
        server = new RemoteVideoServer();
        server.start();
        await(() -> RtcManager.Companion.getInstance().getRtmHolder() != null);
        IRtcEngineEventHandler engineEvents = ShadowRtcEngine.handler;
        // two remote users are in the room before the screen opens: one sends video, one doesn't
        engineEvents.onRemoteVideoStateChanged(7, 2, 0, 0);
        engineEvents.onRemoteVideoStateChanged(8, 0, 5, 0);

        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class).setup();
        VideoListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view_video);
        // Three rows: the local video at position 0, then the two remote users, with user 8 at
        // position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_video_view_container)).getChildAt(0)
                instanceof SurfaceView);
        assertFalse("local camera on", cameraClosedShown(list, 0));
        assertFalse(cameraClosedShown(list, 1));
        assertTrue("user 8 sends no video", cameraClosedShown(list, 2));

        engineEvents.onRemoteVideoStateChanged(9, 1, 0, 0);
        engineEvents.onRemoteVideoStateChanged(7, 0, 7, 0);
        // Idling runs the updates posted to the main looper; the assertion expects one row added
        // and one removed, leaving three.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9 joins, 7 goes offline", 3, list.getAdapter().getItemCount());

        engineEvents.onConnectionLost();
        assertEquals("网络链接异常，请检查网络设置", ShadowToast.getTextOfLatestToast());
        engineEvents.onError(17);
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(RtcManager.Companion.getInstance().getEngineHolder().getRtcInitializer()
                .getEventDispatcher().listeners.containsKey(activity));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        // The server is created only for its activity and for tearDown; no session is started, so
        // the screen opens without one.
        server = new RemoteVideoServer();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
