/*
 * Checks the RTC client's start sequence against RemoteVideoServer with the engine shadowed by
 * ShadowRtcEngine, so no native code runs and the test sees the app id and event handler given to
 * the engine. The tests cover the full path from room info to RTM login, each failing request step
 * and the error it reports, release followed by a second session, and the user-id lookup.
 * RtcManager is one shared instance, so tearDown releases the client after each test, and setUp
 * clears the shadow's static fields that an earlier test may have filled.
 */
package com.calvatra.syncit.rtc.launcher;

import static com.calvatra.syncit.rtc.launcher.RemoteVideoServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.rtc.listener.RtcEventDispatcher;
import com.calvatra.syncit.rtc.ShadowRtcEngine;
import com.calvatra.syncit.rtc.core.RtcManager;
import com.calvatra.syncit.rtc.facade.callback.OnRequestUserIdCallback;
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sdk.core.media.agora.engine.InitializerHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowRtcEngine.class,
        instrumentedPackages = "io.agora.rtc")
public class RtcClientTest {
    private RemoteVideoServer server;
    private final RtcManager manager = RtcManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        server = new RemoteVideoServer();
        ShadowRtcEngine.appId = null;
        ShadowRtcEngine.handler = null;
    }

    @After
    public void tearDown() throws Exception {
        RtcClient.release();
        server.server.shutdown();
    }

    @Test
    public void startsSessionFromRoomInfoToRtmLogin() throws Exception {
        server.start();
        await(() -> manager.getRtmHolder() != null);

        // takeRequest returns requests in arrival order, so these assertions fix the order of the
        // steps: room info, RTC info, RTC token, RTM info, RTM token.
        RecordedRequest roomInfo = server.server.takeRequest();
        assertEquals("/freecast/room/info", roomInfo.getPath());
        String body = roomInfo.getBody().readUtf8();
        assertTrue(body, body.contains("\"userId\":\"10086\"") && body.contains("\"proposalNo\":\"P1\""));
        assertEquals("/app/info/rtc", server.server.takeRequest().getPath());
        // The RTC token query carries the room code R1 taken from the room-info answer.
        assertEquals("/app/token/rtc?userId=10086&roomCode=R1", server.server.takeRequest().getPath());
        assertEquals("/app/info/rtm", server.server.takeRequest().getPath());
        // The RTM token is requested for user base-10086, not the plain 10086.
        assertEquals("/app/token/rtm?userId=base-10086", server.server.takeRequest().getPath());
        // the engine was asked for with the server's app id and the app's event dispatcher
        assertEquals("rtc-app", ShadowRtcEngine.appId);
        assertTrue(ShadowRtcEngine.handler instanceof RtcEventDispatcher);
        // the room's audio and camera states were taken over, the RTM channel of the room joined
        assertTrue(manager.isAudioMuted());
        assertTrue(manager.getEnabled());
        assertNotNull(manager.getEngineHolder().getRtmInitializer().getRtmChannel());

        // the engine's answers: joined (success, local uid), then an error
        ShadowRtcEngine.handler.onJoinChannelSuccess("R1", 10086, 0);
        await(() -> server.successes == 1);
        assertEquals(10086, manager.getEngineHolder().getRtcInitializer().getUid());
        ShadowRtcEngine.handler.onError(110);
        await(() -> !server.errors.isEmpty());
        assertEquals(RtcErrorInfo.ERROR_INIT_RTC, server.errors.get(0));
    }

    @Test
    public void eachFailedStepEndsWithItsError() {
        // A 500 on room info ends the session before any engine is created, so appId stays null.
        server.answers.put("/freecast/room/info", new MockResponse().setResponseCode(500));
        server.start();
        await(() -> server.errors.size() == 1);
        assertEquals(RtcErrorInfo.ERROR_REQUEST_ROOM_INFO, server.errors.get(0));
        assertEquals("服务器访问异常 code：500", server.errorMessages.get(0));
        assertNull(ShadowRtcEngine.appId);

        // Second round: room info succeeds, but the RTC token is an empty string and the RTM token
        // answer has result "7". The two failures arrive as separate errors, RTC first and then
        // RTM, and the RTM answer's resultMessage becomes the error message.
        server.answers.put("/freecast/room/info", RemoteVideoServer.ok(
                "{\"isSharing\":1,\"roomCode\":\"R1\",\"voiceStatus\":1,\"cameraStatus\":0}"));
        server.answers.put("/app/token/rtc", RemoteVideoServer.ok("\"\""));
        server.answers.put("/app/token/rtm", new MockResponse().setBody(
                "{\"code\":0,\"content\":{\"result\":\"7\",\"resultMessage\":\"no token\"}}"));
        server.start();
        await(() -> server.errors.size() == 3);
        assertEquals(RtcErrorInfo.ERROR_REQUEST_RTC_TOKEN, server.errors.get(1));
        assertEquals("音视频模块获取 Token 为空", server.errorMessages.get(1));
        assertNull("no engine without a token", ShadowRtcEngine.appId);
        assertEquals(RtcErrorInfo.ERROR_REQUEST_RTM_TOKEN, server.errors.get(2));
        assertEquals("no token", server.errorMessages.get(2));
        assertNull(manager.getRtmHolder());

        // The permission error is read right after start() with no await, which requires it to be
        // reported before start() returns.
        RtcClient.release();
        org.robolectric.Shadows.shadowOf(server.activity.getApplication())
                .denyPermissions(android.Manifest.permission.CAMERA);
        server.start();
        assertEquals(RtcErrorInfo.ERROR_LACK_OF_PERMISSIONS, server.errors.get(3));
    }

    @Test
    public void releasesTheSessionAndStartsAnother() {
        server.start();
        await(() -> manager.getRtmHolder() != null);
        // Kept so the test can check that release clears the old holder's initializers, not only
        // the manager's references to it.
        InitializerHolder first = manager.getEngineHolder();

        RtcClient.release();
        assertNull(manager.getEngineHolder());
        assertNull(manager.getRtmHolder());
        assertNull(first.getRtmInitializer());
        assertNull(first.getRtcInitializer());

        server.start();
        await(() -> manager.getRtmHolder() != null);
        InitializerHolder second = manager.getEngineHolder();
        // A second start builds a new holder rather than reusing the released one.
        assertNotSame(first, second);
        RtcClient.release();
        assertNull("the second session is torn down too", second.getRtmInitializer());
        assertNull(second.getRtcInitializer());
    }

    @Test
    public void getRtcUserIdAnswersTheServersUserId() {
        List<String> answers = new ArrayList<>();
        OnRequestUserIdCallback callback = new OnRequestUserIdCallback() {
            @Override
            public void onError(RtcErrorInfo rtcErrorInfo) {
                answers.add(rtcErrorInfo.name() + ": " + rtcErrorInfo.getMessage());
            }

            @Override
            public void onSuccess(String userCode) {
                answers.add(userCode);
            }
        };
        // The lookup goes to /advice/user/get, whose default answer content "10086" is passed to
        // onSuccess.
        RtcClient.getRtcUserId(server.activity, server.baseUrl(), "A001", callback);
        await(() -> answers.size() == 1);
        assertEquals("10086", answers.get(0));

        // An empty user id comes back as ERROR_REQUEST_USER_ID through onError instead of a
        // success.
        server.answers.put("/advice/user/get", RemoteVideoServer.ok("\"\""));
        RtcClient.getRtcUserId(server.activity, server.baseUrl(), "A001", callback);
        await(() -> answers.size() == 2);
        assertEquals("ERROR_REQUEST_USER_ID: 用户ID为空", answers.get(1));
    }
}
