package com.dalvevio.msp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalvevio.msp.commonsdk.helper.AppStateHelper;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;

import org.robolectric.shadows.ShadowLooper;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server for a test: MockWebServer on 127.0.0.1 answering per path with the app's
 * double-wrapped results, recording each request; the app is pointed at it through the app config
 * it saves (AppConfigService.saveAppConfig).
 */
public class AppTestServer implements Closeable {

    public final AppConfig config = new AppConfig();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Function<RecordedRequest, String>> answers = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<RecordedRequest>> requests = new ConcurrentHashMap<>();

    public AppTestServer() throws IOException {
        // as utilcode's provider does on the main thread at start-up
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        // as the splash screen does once the app is set up
        AppStateHelper.getInstance().setState(1);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                requests.computeIfAbsent(path, p -> new LinkedBlockingQueue<>()).add(request);
                Function<RecordedRequest, String> answer = answers.get(path);
                if (answer == null) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setBody("{\"code\":\"0\",\"message\":\"\",\"content\":" + answer.apply(request) + "}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** content: the JSON of the result object ({"result":"0",...}). */
    public void answer(String path, String content) {
        answers.put(path, request -> content);
    }

    public void answer(String path, Function<RecordedRequest, String> content) {
        answers.put(path, content);
    }

    public void saveConfig() {
        assertTrue(RouteManager.getInstance().getAppConfigService().saveAppConfig(config));
    }

    /** The next request to the path, running the main looper while waiting. */
    public RecordedRequest take(String path) throws InterruptedException {
        BlockingQueue<RecordedRequest> queue = requests.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
        RecordedRequest request = null;
        for (int i = 0; i < 250 && request == null; i++) {
            ShadowLooper.idleMainLooper();
            request = queue.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no request to " + path, request);
        return request;
    }

    /** Lays the view out at a phone's size, so a RecyclerView has its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
