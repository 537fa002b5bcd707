/*
 * Tests RouteManager's flag routing with a one-entry flag table set straight into the singleton.
 * The test instance itself subscribes on the default EventBus to catch the tab-switch message. A
 * tab flag posts one EventMessage and an empty flag posts none. A mapped flag starts the activity
 * at its path, with the extra sent as a JSON string under "extra", and navigationExtraFlag reaches
 * the same page.
 */
package com.dalvevio.msp.commonsdk.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.core.TestRouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {
    /**
     * EventBus's default POSTING mode delivers on the posting thread, so the list is already
     * filled when navigation returns.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    private Activity activity;
    private Field table;

    /**
     * Each test gets a new activity and restarts the router on its application, because ARouter
     * starts pages there.
     */
    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestRouter.restart(activity.getApplication()); // ARouter starts pages on this test's application
        // The flag table is the hidden route_table.txt; the test hands in its decoded form.
        table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        // The table holds only "messages"; "mine" is not in it yet still produces a tab event, so
        // tab flags are handled apart from the table.
        table.set(RouteManager.getInstance(), JSON.parseObject("{\"messages\":\"/message/MessagesActivity\"}"));
    }

    @After
    public void tearDown() throws Exception {
        // The singleton outlives each test's application, so the field is reset to null to keep
        // this table from reaching later tests.
        table.set(RouteManager.getInstance(), null);
    }

    @Test
    public void tabFlagsSwitchTheMainTabAndEmptyFlagsGoNowhere() {
        // Unregistering in finally keeps a failed assertion from leaving this instance subscribed
        // on the static default bus.
        EventBus.getDefault().register(this);
        try {
            RouteExtraModel extra = new RouteExtraModel("https://h5.example/report?id=7");
            // A tab flag switches the main screen's tab.
            RouteManager.getInstance().navigation(activity, new EbizRoute("mine", null));
            assertEquals(1, events.size());
            // The event carries code 10019 and the flag name as its data.
            assertEquals(10019, events.get(0).getCode());
            assertEquals("mine", events.get(0).getData());

            // Unknown flags and an empty flag go nowhere.
            RouteManager.getInstance().navigation(activity, new EbizRoute("", extra));
            assertEquals(1, events.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aFlagOpensThePageItsPathNamesWithTheExtra() {
        RouteManager.getInstance().navigation(activity, new EbizRoute("messages", new RouteExtraModel("https://h5.example/report?id=7")));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity", started.getComponent().getClassName());
        // The extra arrives as a JSON string under the key "extra" and is parsed back to check its
        // URL.
        RouteExtraModel extra = JSON.parseObject(started.getStringExtra("extra"), RouteExtraModel.class);
        assertEquals("https://h5.example/report?id=7", extra.getUrl());

        // the flag given beside an extra opens the same page
        RouteManager.getInstance().navigationExtraFlag(activity, "messages", new RouteExtraModel("https://h5.example/report?id=8"));
        started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity", started.getComponent().getClassName());
    }
}
