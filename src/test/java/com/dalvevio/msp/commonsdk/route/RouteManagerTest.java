package com.dalvevio.msp.commonsdk.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.core.TestProviders;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.FakeUserInfoService;
import com.dalvevio.msp.commonsdk.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteManagerTest {
    /** A page some module routes to. */
    public static class ReportActivity extends Activity {
    }

    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void flagsRouteToTabsAndToTheirPathWithTheExtra() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FakeUserInfoService.install(activity);
        TestProviders.putActivity("/report/ReportActivity", ReportActivity.class);
        // The flag table is the hidden route_table.txt; the test hands in its decoded form.
        Field table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        table.set(RouteManager.getInstance(), JSON.parseObject("{\"report\":\"/report/ReportActivity\"}"));
        EventBus.getDefault().register(this);
        try {
            RouteExtraModel extra = new RouteExtraModel("https://h5.example/report?id=7");
            RouteManager.getInstance().navigation(activity, new EbizRoute("report", extra));
            Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(ReportActivity.class.getName(), page.getComponent().getClassName());
            JSONObject sent = JSON.parseObject(page.getStringExtra("extra"));
            assertEquals("https://h5.example/report?id=7", sent.getString("url"));

            // A tab flag switches the main screen's tab.
            RouteManager.getInstance().navigation(activity, new EbizRoute("mine", null));
            assertEquals(1, events.size());
            assertEquals(10019, events.get(0).getCode());
            assertEquals("mine", events.get(0).getData());

            // Unknown flags and an empty flag go nowhere.
            RouteManager.getInstance().navigation(activity, new EbizRoute("", extra));
            assertTrue(shadowOf(activity.getApplication()).getNextStartedActivity() == null);
        } finally {
            EventBus.getDefault().unregister(this);
            table.set(RouteManager.getInstance(), null);
        }
    }
}
