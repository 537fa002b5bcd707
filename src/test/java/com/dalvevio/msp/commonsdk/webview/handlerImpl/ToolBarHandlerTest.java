package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalvevio.msp.commonres.widget.Toolbar;
import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's toolbar commands: title and back button, right buttons and their clicks, go back. */
@RunWith(RobolectricTestRunner.class)
public class ToolBarHandlerTest {

    @Test
    public void setsTitleHidesBackAndShowsRightButtons() throws Exception {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        Toolbar toolbar = page.activity().findViewById(com.dalvevio.msp.webview.R.id.toolbar);

        page.call("navigation", "{\"hiddenLeft\":\"1\",\"title\":\"客户详情\"}");
        assertEquals("客户详情", toolbar.getTitleTv().getText().toString());
        assertTrue(toolbar.getBackIv().getVisibility() != View.VISIBLE);

        page.call("webview_right_button", "{\"btns\":[{\"title\":\"分享\",\"title_color\":\"ff0000\"}]}");
        assertEquals(View.VISIBLE, toolbar.getRightTv1().getVisibility());
        assertEquals("分享", toolbar.getRightTv1().getText().toString());
        assertEquals(0xFFFF0000, toolbar.getRightTv1().getCurrentTextColor());

        toolbar.getRightTv1().performClick();
        H5Page.idle();
        JSONObject clicked = page.lastMessage();
        assertEquals("appCallWebInJs", clicked.getString("handlerName"));
        assertEquals("right_button_click", new JSONObject(clicked.getString("data")).getString("type"));
    }

    @Test
    public void goBackClosesThePage() {
        H5Page page = H5Page.load("https://h5.example/toolbar");
        page.call("goBack", "");
        assertTrue(page.activity().isFinishing());
    }
}
