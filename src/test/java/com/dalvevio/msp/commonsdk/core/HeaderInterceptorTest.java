/*
 * Sends requests through HeaderInterceptor.beforeRequest, wrapped in an OkHttp application
 * interceptor, to a MockWebServer, and checks the headers and body the server receives. A user put
 * in place by TestUser supplies the token and job number. The last test feeds ServerException
 * codes to ResponseErrorHandler and checks that only the token-expiry code clears the login and
 * opens the login screen.
 */
package com.dalvevio.msp.commonsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.android.arouter.core.TestRouter;
import com.dalvevio.msp.TestUser;
import com.dalvevio.msp.commonservice.login.service.UserInfoService;
import com.dalvevio.msp.commonsdk.model.ServerException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    /** a client whose requests pass the interceptor before they go out */
    private static OkHttpClient through(HeaderInterceptor interceptor) {
        // Only the request side is exercised: the rewritten request is passed to chain.proceed and
        // the response comes back untouched.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(interceptor.beforeRequest(chain, chain.request())))
                .build();
    }

    @Test
    public void requestCarriesTokenAndLabelledFormBodyBecomesJson() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The router is restarted on this test's application before TestUser looks up the user
        // service through it.
        TestRouter.restart(RuntimeEnvironment.getApplication());
        TestUser.logIn("tok-123", "A001");
        HeaderInterceptor interceptor = new HeaderInterceptor(context);
        OkHttpClient client = through(interceptor);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The body is form-encoded text but labelled as JSON. The test expects it rewritten
            // into a JSON object with decoded values: "name=Li%20Lei&age=30" becomes name "Li Lei"
            // and age as the string "30".
            RequestBody body = RequestBody.create("name=Li%20Lei&age=30",
                    MediaType.parse("application/json; charset=utf-8"));
            client.newCall(new Request.Builder().url(server.url("/agent")).post(body).build()).execute().close();

            RecordedRequest request = server.takeRequest();
            assertEquals("tok-123", request.getHeader("token"));
            assertEquals(true, request.getHeader("User-Agent").endsWith(";ebiz_jobNO_A001"));
            // parseObject throws if the body that went out is not JSON, so this line also checks
            // the rewrite.
            JSONObject sent = JSON.parseObject(request.getBody().readUtf8());
            assertEquals("Li Lei", sent.getString("name"));
            assertEquals("30", sent.getString("age"));
        }
    }

    @Test
    public void nonAsciiLoginNameIsSentEscapedInUserAgent() throws Exception {
        TestRouter.restart(RuntimeEnvironment.getApplication());
        TestUser.logIn("tok-123", "张三");
        HeaderInterceptor interceptor = new HeaderInterceptor(RuntimeEnvironment.getApplication());
        OkHttpClient client = through(interceptor);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{}"));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // A bodyless GET, so only the headers are under test.
            client.newCall(new Request.Builder().url(server.url("/agent")).build()).execute().close();

            assertEquals(true, server.takeRequest().getHeader("User-Agent").endsWith(";ebiz_jobNO_\\u5f20\\u4e09"));
        }
    }

    @Test
    public void tokenExpiryStartsLoginAndOtherStatesDoNot() {
        Context context = RuntimeEnvironment.getApplication();
        TestRouter.restart(RuntimeEnvironment.getApplication());
        UserInfoService users = TestUser.logIn("tok-123", "A001");
        ResponseErrorHandler handler = new ResponseErrorHandler();

        // Code "4001" is not token expiry: the token stays and no activity is started.
        handler.handleResponseError(context, new ServerException("4001", "busy"));
        assertEquals("tok-123", users.getLoginToken());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Code "10002" clears the token and the logged-in flag, and starts LoginActivity, which is
        // matched by class name.
        handler.handleResponseError(context, new ServerException("10002", "token expired"));
        assertNull(users.getLoginToken());
        assertFalse(users.isLoggedIn());
        assertEquals("com.dalvevio.msp.login.mvp.ui.activity.LoginActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
