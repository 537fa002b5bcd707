/*
 * Checks the services tab fragment, which ARouter builds from RouteHub.service and the test
 * attaches to a bare activity. The fragment fills its grid from the /services answer, shows an
 * unread badge driven by event-bus messages, and routes taps on cells and the message icon.
 * routeTable swaps RouteManager's decoded route table by reflection, and the finally block clears
 * it. nextPage reads the class of the next started activity.
 */
package com.dalvevio.msp.service.mvp.ui.fragment;

import static com.dalvevio.msp.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.R;
import com.dalvevio.msp.TabsTestServer;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteHub;
import com.dalvevio.msp.commonsdk.route.RouteManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ServiceFragmentTest {

    /** Sections and items from the server, the badge counts unread. */
    @Test
    public void servicesTabShowsTheGridAndRoutesTaps() throws Exception {
        try (TabsTestServer server = new TabsTestServer()) {
            server.saveAppConfig();
            // One section with two items makes three list entries: the section header, then each
            // item. Only the first item has a route.
            server.answer("/services", "{\"sections\":[{\"name\":\"常用服务\",\"items\":["
                    + "{\"title\":\"系统设置\",\"route\":{\"flag\":\"systemSetting\"}},{\"title\":\"保单查询\"}]}]}");
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            ServiceFragment fragment = (ServiceFragment) ARouter.getInstance().build(RouteHub.service).navigation();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            RecyclerView list = fragment.getView().findViewById(R.id.rv_services);
            until(() -> list.getAdapter().getItemCount() == 3);
            // Lays the list out at 1080 by 2000 until all three entries are child views, so
            // getChildAt indexes match adapter positions.
            until(() -> {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2000);
                return list.getChildCount() == 3;
            });
            assertEquals("常用服务", ((TextView) list.getChildAt(0).findViewById(R.id.tv_section)).getText().toString());
            assertEquals("系统设置", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

            TextView dot = fragment.getView().findViewById(R.id.tv_dot);
            // Code 10020 carries the unread count; 150 is over 99, so the badge shows "99+".
            EventBus.getDefault().post(new EventMessage(10020, 150));
            assertEquals(View.VISIBLE, dot.getVisibility());
            assertEquals("99+", dot.getText().toString());
            // A count of 0 hides the badge instead of showing "0".
            EventBus.getDefault().post(new EventMessage(10020, 0));
            assertEquals(View.GONE, dot.getVisibility());

            // a cell opens its route's page; the message icon opens the message centre
            routeTable("{}");
            list.getChildAt(1).performClick();
            // The systemSetting flag resolves to SettingActivity.
            assertEquals("com.dalvevio.msp.mine.mvp.ui.activity.SettingActivity", nextPage());
            fragment.getView().findViewById(R.id.iv_message).performClick();
            assertEquals("com.dalvevio.msp.message.mvp.ui.activity.MessagesActivity", nextPage());
        } finally {
            routeTable(null);
        }
    }

    private static String nextPage() {
        // getNextStartedActivity consumes the intent it returns, so consecutive calls see
        // successive launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The route table as the app holds it once decoded (route_table.txt stays hidden). */
    private static void routeTable(String json) throws Exception {
        // Writes the private mRouteConfig field by reflection: a JSON string is parsed into the
        // table, and null resets the field.
        Field table = RouteManager.class.getDeclaredField("mRouteConfig");
        table.setAccessible(true);
        table.set(RouteManager.getInstance(), json == null ? null : JSON.parseObject(json));
    }

}
