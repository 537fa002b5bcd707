/*
 * Runs a local MockWebServer that answers each request path from a map the tests can change, plus
 * an activity with audio, camera and storage permissions granted. It also records what the RTC
 * session reports back. A test may replace entries in answers before or between start() calls to
 * make one step fail. start() launches a session for user 10086 on proposal P1 against baseUrl(),
 * and await() spins the main looper until the asynchronous results arrive.
 */
package com.calvatra.syncit.rtc.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import androidx.activity.ComponentActivity;
import com.calvatra.syncit.rtc.entity.ProposalRtcMetadata;
import com.calvatra.syncit.rtc.facade.callback.RtcCallback;
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.Robolectric;

/**
 * The app's server for the remote-video tests (MockWebServer on 127.0.0.1), answering each path
 * as the server does, and a session of user 10086 on proposal P1 started against it.
 */
public final class RemoteVideoServer extends Dispatcher implements RtcCallback {
    public final MockWebServer server = new MockWebServer();
    /**
     * Keyed by encoded path without the query, so a request to
     * /app/token/rtc?userId=10086&roomCode=R1 still finds the "/app/token/rtc" entry; it is read
     * from the server's dispatch thread.
     */
    public final Map<String, MockResponse> answers = new HashMap<>();
    public final List<RtcErrorInfo> errors = new ArrayList<>();
    public final List<String> errorMessages = new ArrayList<>();
    public int successes;
    public final ComponentActivity activity;

    public RemoteVideoServer() throws IOException {
        answers.put("/freecast/room/info",
                ok("{\"isSharing\":1,\"roomCode\":\"R1\",\"isOwner\":1,\"voiceStatus\":2,\"cameraStatus\":1}"));
        answers.put("/app/info/rtc", ok("{\"appId\":\"rtc-app\"}"));
        answers.put("/app/token/rtc", ok("\"rtc-token\""));
        answers.put("/app/info/rtm", ok("{\"appId\":\"rtm-app\"}"));
        answers.put("/app/token/rtm", ok("\"rtm-token\""));
        answers.put("/advice/user/get", ok("\"10086\""));
        server.setDispatcher(this);
        // Port 0 lets the system pick a free port, which baseUrl() then reports.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A successful answer of the server around the given content. */
    public static MockResponse ok(String content) {
        // Wraps the content in two envelopes: an outer code 0 and an inner result "0", e.g.
        // ok("\"10086\"") ends in "content":"10086"}}.
        return new MockResponse().setBody("{\"code\":0,\"message\":\"ok\",\"content\":"
                + "{\"result\":\"0\",\"resultMessage\":\"ok\",\"content\":" + content + "}}");
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        MockResponse answer = answers.get(request.getRequestUrl().encodedPath());
        // A path with no entry gets a 404 instead of an answer body.
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }

    public String baseUrl() {
        return server.url("/").toString();
    }

    public void start() {
        RtcParams params = new RtcParams.Builder(baseUrl(), "10086")
                .proposalMetadata(new ProposalRtcMetadata("P1")).buildProposalParams();
        RtcClient.startRtcEngine(activity, params, this);
    }

    @Override
    public void onError(RtcErrorInfo rtcErrorInfo) {
        errors.add(rtcErrorInfo);
        errorMessages.add(rtcErrorInfo.getMessage());
    }

    @Override
    public void onSuccess() {
        // Counts onSuccess calls; tests wait for an exact count, e.g. 1 after the first join.
        successes++;
    }

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    public static void await(BooleanSupplier condition) {
        // Gives up after 500 rounds of a 10 ms sleep, roughly five seconds plus idle time, and
        // then fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
