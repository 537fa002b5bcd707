/*
 * Checks the app's boot under Robolectric. The first test confirms the manifest application is
 * DcLifeApp and is BaseApplication's instance, that a process lifecycle observer was added, and
 * that the AppComponent builds Retrofit services that reach a local server. The second test
 * registers a Recorder on EventBus2 and sends a plain activity to the background and back. It then
 * checks the posted event codes and the toast.
 */
package com.dalvevio.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import org.robolectric.RuntimeEnvironment;

import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.di.component.AppComponent;
import com.calvatra.arms.integration.EventBus2;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.dalvevio.msp.commonsdk.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.Url;

@RunWith(RobolectricTestRunner.class)
public class DcLifeAppTest {

    interface PingApi {
        @GET
        Observable<Ping> ping(@Url String url);
    }

    /**
     * Receives the result field of the response body.
     */
    static class Ping {
        String result;
    }

    @Test
    public void bootRunsConfigModulesAndServesRetrofitServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DcLifeApp);
        assertSame(app, BaseApplication.getInstance());
        // The root module's AppLifecycles put the foreground/background watcher on the process.
        assertTrue(((androidx.lifecycle.LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle())
                .getObserverCount() > 0);

        AppComponent component = ServiceProviderFactory.obtainAppComponent(app);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("{\"result\":\"pong\"}"));
            server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
            // blockingFirst waits on the test thread for the first emission, so the response has
            // been parsed before the assertions run.
            Ping ping = component.repositoryManager().obtainRetrofitService(PingApi.class)
                    .ping(server.url("/ping").toString()).blockingFirst();
            assertEquals("pong", ping.result);
            // Confirms the request went to the /ping path given through the @Url argument.
            assertEquals("/ping", server.takeRequest().getPath());
        }
    }

    /** Collects the events the watcher posts. */
    public static class Recorder {
        /**
         * Filled in posting order; the test compares it with whole lists, so order and duplicates
         * matter.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            codes.add(message.getCode());
        }
    }

    @Test
    public void watcherPostsBackgroundThenForegroundEvents() {
        // Robolectric does not create the manifest's providers; this one starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        Recorder recorder = new Recorder();
        // Registered before the activity starts so that no event is missed. It is unregistered in
        // the finally block so the shared bus does not keep this recorder after the test.
        EventBus2.getInstance().register(recorder);
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            assertTrue(recorder.codes.isEmpty()); // the first start is not a return to the foreground

            controller.pause().stop();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the process stop is posted with a delay
            assertEquals(List.of(10026), recorder.codes);
            assertEquals(app().getString(R.string.safe_warning), ShadowToast.getTextOfLatestToast());

            // No looper idling follows, so the return to the foreground has to post its event
            // during start and resume themselves.
            controller.start().resume();
            assertEquals(List.of(10026, 10025), recorder.codes);
        } finally {
            EventBus2.getInstance().unregister(recorder);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
