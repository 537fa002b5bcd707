/*
 * Checks the page's toolbar bridge handlers on a real WebViewActivity's toolbar view: title, back
 * button, colours, left and right buttons, going back, closing a micro app and refreshing a tab.
 * Commands go through H5Page, and the effect is read straight from the toolbar, the activity or
 * the event bus. A button tap travels the other way. The native side calls the page's
 * appCallWebInJs handler, and H5Page.lastMessage reads that call from the last evaluated script.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.calvatra.arms.integration.EventBus2;
import com.dalvevio.msp.commonsdk.event.EventMessage;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The page's toolbar commands: title and back button, colours, left and right buttons and their clicks, go back,
 * closing a micro app, refreshing a tab. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarHandlerTest {

    @Test
    public void setsTitleHidesBackAndShowsRightButtons() throws Exception {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        Toolbar toolbar = page.activity().findViewById(com.dalvevio.msp.webview.R.id.toolbar);

        // hiddenLeft "1" hides the back icon, and the same command sets the title.
        page.call("navigation", "{\"hiddenLeft\":\"1\",\"title\":\"客户详情\"}");
        assertEquals("客户详情", toolbar.getTitleTv().getText().toString());
        // The back icon may be GONE or INVISIBLE; only VISIBLE fails.
        assertTrue(toolbar.getBackIv().getVisibility() != View.VISIBLE);

        // Colours are given as six hex digits with no '#', and they come out fully opaque, so
        // "ff0000" becomes 0xFFFF0000.
        page.call("webview_right_button", "{\"btns\":[{\"title\":\"分享\",\"title_color\":\"ff0000\"}]}");
        assertEquals(View.VISIBLE, toolbar.getRightTv1().getVisibility());
        assertEquals("分享", toolbar.getRightTv1().getText().toString());
        assertEquals(0xFFFF0000, toolbar.getRightTv1().getCurrentTextColor());

        // the page hides its right button and shows it again
        page.call("navigation", "{\"hiddenRight\":\"1\"}");
        assertEquals(View.GONE, toolbar.getRightTv1().getVisibility());
        page.call("navigation", "{\"hiddenRight\":\"0\"}");
        assertEquals(View.VISIBLE, toolbar.getRightTv1().getVisibility());

        // The tap runs on the main thread and posts the call to the page, so the looper must run
        // before the last message is read.
        toolbar.getRightTv1().performClick();
        H5Page.idle();
        JSONObject clicked = page.lastMessage();
        assertEquals("appCallWebInJs", clicked.getString("handlerName"));
        // The call's data is itself a JSON string, so it is parsed again to read the trigger.
        assertEquals("right_button_click", new JSONObject(clicked.getString("data")).getString("trigger"));
    }

    @Test
    public void goBackClosesThePage() {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        page.call("goBack", "");
        // goBack finishes the activity directly, so it is finishing right after the call.
        assertTrue(page.activity().isFinishing());
    }

    @Test
    public void colorsTheBarAndItsTitle() {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        Toolbar toolbar = page.activity().findViewById(com.dalvevio.msp.webview.R.id.toolbar);
        page.call("navigation_color", "{\"bar_color\":\"336699\",\"title_color\":\"ffffff\"}");
        // "336699" becomes the opaque colour 0xFF336699, set as the toolbar's background.
        assertEquals(0xFF336699, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(0xFFFFFFFF, toolbar.getTitleTv().getCurrentTextColor());
    }

    @Test
    public void leftTextButtonTellsThePageItWasTapped() throws Exception {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        Toolbar toolbar = page.activity().findViewById(com.dalvevio.msp.webview.R.id.toolbar);
        // intercept "1" shows the left text button, and later taps report backIntercept "1" to the
        // page.
        page.call("webview_left_button", "{\"title\":\"取消\",\"intercept\":\"1\"}");
        assertEquals(View.VISIBLE, toolbar.getLeftTv().getVisibility());
        assertEquals("取消", toolbar.getLeftTv().getText().toString());

        toolbar.getLeftTv().performClick();
        H5Page.idle();
        // The tap's data is a JSON string inside the message; it carries the trigger and the
        // intercept flag.
        JSONObject tapped = new JSONObject(page.lastMessage().getString("data"));
        assertEquals("left_button_click", tapped.getString("trigger"));
        assertEquals("1", tapped.getString("backIntercept"));
    }

    @Test
    public void closeMicroAppClosesThePagesOfItsApp() {
        // The page is opened with an app name, so it is built through H5Page.open and wrapped by
        // hand instead of through load.
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl("https://h5.example/claim/start");
        extra.setAppName("claim");
        Activity activity = H5Page.open("/webview/WebViewActivity", extra).get();
        H5Page page = new H5Page(activity.findViewById(com.dalvevio.msp.webview.R.id.web_view));
        // closeMicroApp takes no data; the page opened under app name "claim" must be finishing
        // afterwards.
        page.call("closeMicroApp", "");
        assertTrue(activity.isFinishing());
    }

    /**
     * Records every EventMessage posted while it is registered, whatever its code.
     */
    public static class TabHost {
        final List<EventMessage> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage message) {
            events.add(message);
        }
    }

    @Test
    public void tabRefreshAsksTheTabHostToRefreshThatTab() {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        TabHost host = new TabHost();
        EventBus2.getInstance().register(host);
        try {
            // The handler posts its event during the call, so it is already recorded when
            // unregister runs.
            page.call("tabRefresh", "{\"index\":\"2\"}");
        } finally {
            EventBus2.getInstance().unregister(host);
        }
        // The tab index arrives as the string "2" but is posted as an integer; the first recorded
        // event must be this refresh.
        assertEquals(10027, host.events.get(0).getCode());
        assertEquals(2, host.events.get(0).getData());
    }
}
