/*
 * Drives RTM command messages into a started remote-video session and checks the state that
 * RtcManager and its CallController hold afterwards. Each test starts a RemoteVideoServer and
 * waits until the RTM holder exists, which is when commands start to take effect. It then feeds
 * JSON messages of a given type through the client or channel event logger, as a peer or the
 * room's channel would deliver them. Teardown releases the RTC client and shuts the server down.
 */
package app.rtm.dispatch;

import static com.calvatra.syncit.rtc.launcher.RemoteVideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import app.rtc.call.CallController;
import app.rtc.listener.RtmChannelEventLogger;
import app.rtc.listener.RtmClientEventLogger;
import com.calvatra.syncit.rtc.ShadowRtcEngine;
import com.calvatra.syncit.rtc.core.RtcManager;
import com.calvatra.syncit.rtc.launcher.RemoteVideoServer;
import com.calvatra.syncit.rtc.launcher.RtcClient;
import com.calvatra.syncit.rtc.ui.activity.VideoListActivity;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sdk.core.media.agora.engine.InitializerHolder;

/** The RTM commands of a started session, as they arrive from a peer or from the room's channel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRtcEngine.class,
        instrumentedPackages = "io.agora.rtc")
public class RtmMessageDispatcherTest {
    private RemoteVideoServer server;
    /**
     * The same singleton in every test, so its state carries over from one test to the next unless
     * something resets it.
     */
    private final RtcManager manager = RtcManager.Companion.getInstance();

    /**
     * An RtmMessage built directly around a fixed text, so a command can be delivered without an
     * RTM connection.
     */
    static final class TextMessage extends RtmMessage {
        final String text;

        TextMessage(String text) {
            this.text = text;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    private static void fromPeer(int type) {
        // Builds the wire form {"type":N,"content":{}} with empty content and hands it to the
        // client-level listener as a peer message from "agent"; fromChannel does the same through
        // the channel listener with a blank member.
        new RtmClientEventLogger().onMessageReceived(new TextMessage("{\"type\":" + type + ",\"content\":{}}"), "agent");
    }

    private static void fromChannel(int type) {
        new RtmChannelEventLogger().onMessageReceived(
                new TextMessage("{\"type\":" + type + ",\"content\":{}}"), new RtmChannelMember());
    }

    @Before
    public void setUp() throws Exception {
        server = new RemoteVideoServer();
        server.start();
        // Blocks until the RTM join has created the CallController; commands sent before that
        // point would not take effect.
        await(() -> manager.getRtmHolder() != null);
    }

    @After
    public void tearDown() throws Exception {
        RtcClient.release();
        server.server.shutdown();
    }

    @Test
    public void audioCommandsMuteAndUnmute() {
        CallController controller = manager.getRtmHolder();
        // The starting mute state is the one the room info gave when the session was set up.
        assertTrue("the room's state: muted", manager.isAudioMuted());
        fromPeer(10);
        assertFalse(manager.isAudioMuted());
        fromChannel(9);
        // Type 9 mutes when a peer sends it (checked below) but changes nothing when it comes from
        // the channel, so the state stays unmuted.
        assertFalse("self/member commands from the channel are ignored", manager.isAudioMuted());
        // Types 24 and 25 act on the same audio state from a peer: 24 mutes and 25 unmutes.
        fromPeer(24);
        assertTrue(manager.isAudioMuted());
        fromPeer(25);
        assertFalse(manager.isAudioMuted());
        fromPeer(9);
        assertTrue(manager.isAudioMuted());

        // The all-muted flag lives on the controller, not on the manager; type 22 sets it even
        // from the channel, and type 23 from a peer clears it.
        fromChannel(22);
        assertTrue(controller.getAllMuted());
        fromPeer(23);
        assertFalse(controller.getAllMuted());
    }

    @Test
    public void cameraCommandsCloseAndOpen() {
        assertTrue(manager.getEnabled());
        // Type 27 from a peer closes the camera, type 26 from the channel is ignored, and the same
        // 26 from a peer opens it again.
        fromPeer(27);
        assertFalse(manager.getEnabled());
        fromChannel(26);
        assertFalse(manager.getEnabled());
        fromPeer(26);
        assertTrue(manager.getEnabled());
    }

    @Test
    public void openVideoPageStartsTheVideoList() {
        // Type 34 from the channel starts VideoListActivity from the server's activity; the shadow
        // records the intent instead of launching the activity.
        fromChannel(34);
        Intent started = shadowOf(server.activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void releaseControlPollsTheRoomAgain() {
        // Kept so a new session can be told from the old one by identity.
        InitializerHolder first = manager.getEngineHolder();
        int requests = server.server.getRequestCount();
        // Type 6 makes the session poll the room again. The wait holds until a new engine holder
        // and its RTM holder both exist, and the higher request count shows the extra server call.
        fromPeer(6);
        await(() -> manager.getEngineHolder() != first && manager.getRtmHolder() != null);
        assertTrue(server.server.getRequestCount() > requests);
        assertNotSame(first, manager.getEngineHolder());
    }
}
