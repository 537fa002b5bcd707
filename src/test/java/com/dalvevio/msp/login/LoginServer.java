package com.dalvevio.msp.login;

import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonsdk.route.RouteManager;

import android.app.Application;

import com.alibaba.android.arouter.core.TestRouter;
import com.dalvevio.msp.commonsdk.core.lifecycle.ActivityLifecycleHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.InetAddress;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The login tests' server on 127.0.0.1, handed to the app through its own config service (each
 * API of the app config points at a path of this server). Requests run on the calling thread.
 */
final class LoginServer implements AutoCloseable {
    final MockWebServer server = new MockWebServer();

    LoginServer() throws Exception {
        startRouter();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig config = new AppConfig();
        config.setGraphIdApi(url("graphId"));
        config.setShowGraphApi(url("showGraph"));
        config.setSendSmsCodeApi(url("sendSms"));
        config.setLoginApi(url("login"));
        config.setUserInfoApi(url("userInfo"));
        config.setForgetPwdApi(url("forgetPwd"));
        config.setRegisterApi(url("register"));
        config.setCheckSmsApi(url("checkSms"));
        config.setWxBindStateApi(url("wxBindState"));
        config.setWxBindApi(url("wxBind"));
        config.setLoginedSendApi(url("loginedSend"));
        config.setModifyPasswordUrl(url("modifyPassword"));
        config.setTabConfigApi(url("tabs"));
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
    }

    /**
     * What the app's start-up does for the router: ARouter started on this test's application, and
     * each activity's @Autowired fields filled as it is created.
     */
    private static void startRouter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouter.restart(app);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        // ButterKnife's click guard is static: a guard left closed by an earlier test is opened
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    String url(String path) {
        return server.url("/" + path).toString();
    }

    /** Answers the next request with {code:"0", content:{result:"0", ...contentFields}}. */
    void ok(String contentFields) {
        content("0", contentFields);
    }

    void content(String result, String contentFields) {
        String extra = contentFields.isEmpty() ? "" : "," + contentFields;
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"\",\"content\":{\"result\":\""
                + result + "\",\"resultMessage\":\"msg" + result + "\"" + extra + "}}"));
    }

    RecordedRequest take() throws InterruptedException {
        return server.takeRequest(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The next request's body (form fields decoded), after checking its path. */
    String body(String path) throws Exception {
        RecordedRequest request = take();
        org.junit.Assert.assertEquals(path, request.getPath());
        return URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
