/*
 * Checks the FAsS tab fragment against TabsTestServer answers for permissions, statistics, the
 * locus feed and the app groups. The fragment is created through ARouter and added to a bare
 * FragmentActivity. The test waits for the RecyclerView adapter to hold every row, and lays the
 * list out by hand so that rows are bound and can be read. It then checks the first statistics
 * request for the day period, and checks that clicking the week tab sends a new request for the
 * week period.
 */
package com.dalvevio.msp.fass.mvp.ui.fragment;

import static com.dalvevio.msp.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.route.RouteHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FassFragmentTest {
    /**
     * Grants both codes that show the two headers, the statistics card and the locus marquee.
     */
    private static final String AUTH = "{\"result\":\"0\",\"content\":{\"appAuthor\":[{\"authorCode\":\"isShowFAsSAllCount\",\"author\":true},"
            + "{\"authorCode\":\"isShowFAsSLocus\",\"author\":true}]}}";
    /**
     * The Find and Success counts, 40 and 7, are the numbers read back from the statistics card's
     * tv_number fields.
     */
    private static final String STATISTICS = "{\"result\":\"0\",\"content\":["
            + "{\"fassLabel\":\"Find\",\"customerNum\":40,\"newAmount\":3},{\"fassLabel\":\"Success\",\"customerNum\":7,\"newAmount\":1}]}";
    private static final String LOCUS = "{\"result\":\"0\",\"content\":{\"locus\":["
            + "{\"customerName\":\"李四\",\"locusDesc\":\"浏览了产品\",\"locusTime\":\"10:20\"}]}}";
    /**
     * One group with two apps: the first has a bubble and must show it, the second has none and
     * its bubble must be hidden.
     */
    private static final String APPS = "{\"content\":{\"groupDTOList\":[{\"name\":\"获客\",\"appInfoList\":["
            + "{\"name\":\"客户画像\",\"bubble\":\"0\"},{\"name\":\"名片\"}]}]}}";

    /** Headers by permission (statistics with day/week/month, locus marquee), then the app grid. */
    @Test
    public void fassTabShowsStatisticsLocusAndApps() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            server.answer("/auth", AUTH).answer("/fass/statistics", STATISTICS)
                    .answer("/fass/locus", LOCUS).answer("/fass/apps", APPS);
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            FassFragment fragment = (FassFragment) ARouter.getInstance().build(RouteHub.fass).navigation();
            // commitNow attaches the fragment synchronously, so getView is not null on the next
            // line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.rv_services);
            // 2 headers + section title + 2 apps padded with 3 placeholders to a row of 5
            until(() -> list.getAdapter().getItemCount() == 8 && server.request("/fass/locus") != null);
            until(() -> {
                // The list is measured and laid out at 1080×4000 on each poll, so that child views
                // are created and bound once data arrives.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 4000);
                return list.getChildCount() == 8
                        && "40".equals(text(list.getChildAt(0).findViewById(R.id.fdv_find), R.id.tv_number));
            });
            assertEquals("7", text(list.getChildAt(0).findViewById(R.id.fdv_success), R.id.tv_number));
            // The first statistics request must ask for the day period.
            String day = server.request("/fass/statistics").getBody().readUtf8();
            assertTrue(day, day.contains("dateType") && day.contains("day"));
            assertTrue(text(list.getChildAt(1), R.id.tv_customer_name).contains("李四"));
            assertEquals("获客", text(list.getChildAt(2), R.id.tv_section));
            assertEquals("客户画像", text(list.getChildAt(3), R.id.tv_title));
            assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.group_new_bubble).getVisibility());
            assertEquals(View.GONE, list.getChildAt(4).findViewById(R.id.group_new_bubble).getVisibility());

            // Clearing the recorded requests makes the next request("/fass/statistics") return the
            // one sent by the week click, not the earlier day request.
            server.requests.clear();
            list.getChildAt(0).findViewById(R.id.tv_week).performClick();
            until(() -> server.request("/fass/statistics") != null);
            String week = server.request("/fass/statistics").getBody().readUtf8();
            assertTrue(week, week.contains("dateType") && week.contains("week"));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
