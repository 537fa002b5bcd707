package com.dalvevio.msp;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.alibaba.android.arouter.core.TestRouter;
import com.dalvevio.msp.commonsdk.core.lifecycle.ActivityLifecycleHandler;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The tabs' server on 127.0.0.1: answers each path with the content set for it (wrapped as the
 * app's HttpResult) and records the requests. saveAppConfig points the app's endpoints at it
 * through the app's own setting, as the launch-config response does.
 */
public final class TabsTestServer extends Dispatcher implements Closeable {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public TabsTestServer() throws Exception {
        startRouter();
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /**
     * What the app's start-up does for the router: ARouter started on this test's application and
     * each activity's @Autowired fields filled as it is created.
     */
    private static void startRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    public TabsTestServer answer(String path, String contentJson) {
        bodies.put(path, "{\"code\":\"0\",\"message\":\"\",\"content\":" + contentJson + "}");
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String body = bodies.get(request.getRequestUrl().encodedPath());
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    /** The first request to path, or null. */
    public RecordedRequest request(String path) {
        for (RecordedRequest request : requests) {
            if (path.equals(request.getRequestUrl().encodedPath())) {
                return request;
            }
        }
        return null;
    }

    public AppConfig saveAppConfig() {
        AppConfig config = new AppConfig();
        config.setAuthorApi(url("/auth"));
        config.setMineConfigApi(url("/mine/config"));
        config.setMyIncomeApi(url("/mine/income"));
        config.setProfileFragmentApi(url("/mine/functions"));
        config.setUploadImgApiTwo(url("/upload"));
        config.updateAgentInfoApi = url("/agent/update");
        config.setImageStreamApi(url("/image"));
        config.setLogoutApi(url("/logout"));
        config.setModifyPwdApi(url("/password"));
        config.setModifyPasswordUrl(url("/h5/password"));
        config.setGetVersion(url("/version"));
        config.setAppParameterApi(url("/parameters"));
        config.setServiceConfigApi(url("/services"));
        config.setFassStatisticsApi(url("/fass/statistics"));
        config.setFassLocusApi(url("/fass/locus"));
        config.setWorkBenchApi(url("/fass/apps"));
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
        return config;
    }

    /** The text of the latest toast (utilcode's ToastUtils puts its text in the toast's own view). */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
