/*
 * Runs the remote-assistance service against a local OkHttp MockWebServer that accepts a WebSocket
 * upgrade. The test logs in a user, points the app config's WebSocket base URI at the server, and
 * starts the service the way the app does. It then checks three things: the connect path carries
 * the agent code, the first frame carries the token and agent code, and a heartbeat frame follows
 * within a few seconds. The server's listener puts every text frame into a queue, and the test
 * reads that queue with timeouts.
 */
package com.dalvevio.msp.commonsdk.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.core.TestRouter;
import com.dalvevio.msp.TestUser;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteAssistanceServiceTest {

    @Test
    public void connectsWithAgentPathAndSendsHeartbeats() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The router is restarted on this application so that RouteManager can reach the
        // app-config service.
        TestRouter.restart(activity.getApplication());
        // The token and agent code given here are the values the assertions below expect to see in
        // the path and frames.
        TestUser.logIn("tok-123", "A001");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        MockWebServer server = new MockWebServer();
        {
            // The server answers the first request with a WebSocket upgrade. Its listener runs on
            // the server side and records each text frame the client sends.
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    received.add(text);
                }

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                }
            }));
            // Port 0 lets the system pick a free port on loopback; getPort then gives the real one
            // for the URI.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            AppConfig config = new AppConfig();
            // The base URI ends in "/assist/", so with agent code A001 the expected path begins
            // "/assist/A001/".
            config.setDcWebSocketBaseUri("ws://127.0.0.1:" + server.getPort() + "/assist/");
            RouteManager.getInstance().getAppConfigService().saveAppConfig(config);

            // Robolectric records the start intent instead of creating the service, so the intent
            // is taken back and the service is built from it.
            RemoteAssistanceService.start(activity);
            Intent start = shadowOf(activity).getNextStartedService();
            ServiceController<RemoteAssistanceService> service =
                    Robolectric.buildService(RemoteAssistanceService.class, start).create();
            try {
                // Each wait is bounded, so a service that never connects fails the test instead of
                // hanging it.
                assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/assist/A001/"));
                JSONObject first = JSON.parseObject(received.poll(5, TimeUnit.SECONDS));
                assertEquals("tok-123", first.getString("token"));
                assertEquals("A001", first.getJSONObject("agentInfo").getString("agentCode"));
                // The second frame must arrive within 8 seconds, so the heartbeat interval has to
                // be shorter than that for this to pass.
                String beat = received.poll(8, TimeUnit.SECONDS);
                assertNotNull(beat);
                assertEquals("android", JSON.parseObject(beat).getString("systemType"));
            } finally {
                // The service is destroyed before the server shuts down, so its socket closes
                // first.
                service.destroy();
                try {
                    server.shutdown();
                } catch (java.io.IOException stillClosing) {
                    // the client's close handshake may still be running
                }
            }
        }
    }
}
