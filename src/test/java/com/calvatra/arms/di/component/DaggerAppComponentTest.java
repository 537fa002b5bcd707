/*
 * Builds a real AppComponent from a GlobalConfigModule that carries a test HttpHandler and error
 * listener, then calls a local MockWebServer through a Retrofit service taken from the component's
 * repository manager. One test checks that the handler rewrites the outgoing request and sees the
 * response body, and that asking twice for the same interface returns the same instance. The other
 * checks that an HTTP 500, subscribed through an ErrorHandleSubscriber, reaches the listener given
 * in the options.
 */
package com.calvatra.arms.di.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvatra.arms.di.module.GlobalConfigModule;
import com.calvatra.arms.http.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.HttpException;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The component built from the merged options: handler hooks, service cache, error routing. */
@RunWith(RobolectricTestRunner.class)
public class DaggerAppComponentTest {

    interface TextApi {
        @GET
        Observable<String> get(@Url String url);
    }

    private final List<Throwable> handled = new ArrayList<>();
    /**
     * Filled by the handler and the listener; JUnit makes a new instance for each test method, so
     * each test starts with empty lists.
     */
    private final List<String> responseBodies = new ArrayList<>();

    private AppComponent component() {
        HttpHandler handler = new HttpHandler() {
            @Override
            public Request beforeRequest(Interceptor.Chain chain, Request request) {
                // Adds a token header to each request; the first test reads it back on the server
                // side.
                return request.newBuilder().header("token", "t1").build();
            }

            @Override
            public Response afterResponse(String body, Interceptor.Chain chain, Response response) {
                responseBodies.add(body);
                return response;
            }
        };
        GlobalConfigModule options = GlobalConfigModule.builder()
                .httpHandler(handler)
                .errorListener((context, t) -> handled.add(t))
                .build();
        return DaggerAppComponent.builder()
                .application(RuntimeEnvironment.getApplication())
                .globalConfigModule(options)
                .build();
    }

    @Test
    public void httpHandlerSeesEveryCallAndServicesAreCached() throws Exception {
        AppComponent component = component();
        TextApi api = component.repositoryManager().obtainRetrofitService(TextApi.class);
        // assertSame shows that the repository manager caches services per interface instead of
        // building a new proxy each time.
        assertSame(api, component.repositoryManager().obtainRetrofitService(TextApi.class));
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("\"ok\""));
            // Port 0 picks a free port, and binding to the loopback address keeps the server
            // local.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The body "\"ok\"" is a JSON string, so the call yields ok without quotes, while the
            // handler records the raw body with them.
            assertEquals("ok", api.get(server.url("/a").toString()).blockingFirst());
            assertEquals("t1", server.takeRequest().getHeader("token"));
            assertEquals(List.of("\"ok\""), responseBodies);
        }
    }

    @Test
    public void errorSubscriberHandsServerErrorsToTheOptionsListener() throws Exception {
        AppComponent component = component();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500));
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            // The listener is checked right after subscribe returns, which relies on the request
            // and its error having been delivered on this thread by then.
            component.repositoryManager().obtainRetrofitService(TextApi.class)
                    .get(server.url("/b").toString())
                    .subscribe(new ErrorHandleSubscriber<String>(component.rxErrorHandler()) {
                        @Override
                        public void onNext(String s) {
                        }
                    });
            assertEquals(1, handled.size());
            // The 500 reaches the listener as Retrofit's HttpException.
            assertTrue(handled.get(0) instanceof HttpException);
        }
    }
}
