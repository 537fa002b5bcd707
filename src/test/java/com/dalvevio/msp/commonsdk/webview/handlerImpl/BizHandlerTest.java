package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;

import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's business commands: route jumps and the time stamp kept for the page. */
@RunWith(RobolectricTestRunner.class)
public class BizHandlerTest {

    @Test
    public void bridgeNeedsARouteAndTimestampAnswersTheKeptOne() throws Exception {
        H5Page page = H5Page.load("https://h5.example/biz");
        JSONObject refused = page.callJson("bridge", "");
        assertEquals("0", refused.getString("state"));
        assertEquals("路由参数为空", refused.getString("error"));

        AppCache.saveCurrentTimestamp(1700000000000L);
        assertEquals(AppCache.getCurrentTimestamp(), page.callJson("getTimestamp", "{}").getString("timestamp"));
    }
}
