/*
 * Starts the analytics wrapper with the Umeng-backed service on a bare Application. It then
 * checks, by reading the SDK's open-page map through reflection, that onPageStart adds the page
 * name and onPageEnd removes it again.
 */
package com.dalvevio.msp.commonsdk.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordarel.umanalytics.UmengAnalyticsService;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsUtilsTest {

    /** A page's start and end reach Umeng's page tracker (common 9.8.9: ViewPageTracker, open pages by name). */
    @Test
    public void pageStartAndEndReachUmeng() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // preInit runs before init, and both get the same application.
        AnalyticsUtils.preInit(app);
        AnalyticsUtils.init(app, new UmengAnalyticsService());

        AnalyticsUtils.getInstance().onPageStart("首页");
        assertTrue(openPages().containsKey("首页"));
        AnalyticsUtils.getInstance().onPageEnd("首页");
        assertFalse(openPages().containsKey("首页"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> openPages() throws Exception {
        Object agent = MobclickAgent.getAgent();
        Field trackerField = agent.getClass().getDeclaredField("d");
        trackerField.setAccessible(true);
        Object tracker = trackerField.get(agent);
        Field pages = tracker.getClass().getDeclaredField("f");
        pages.setAccessible(true);
        return (Map<String, Long>) pages.get(tracker);
    }
}
