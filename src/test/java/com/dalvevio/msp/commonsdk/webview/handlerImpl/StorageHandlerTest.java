/*
 * Checks the page's storage bridge handlers through H5Page, with every command answered at once.
 * setInfo, getInfo and removeInfo keep values under a "name". putTempData, getTempData and
 * removeTempData keep values under a "key", in a separate store. A read of a missing entry
 * succeeds but carries no "value" field, while a missing name or empty data is refused with state
 * "0".
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's storage commands: kept values (setInfo/getInfo/removeInfo) and temporary ones. */
@RunWith(RobolectricTestRunner.class)
public class StorageHandlerTest {

    @Test
    public void keepsReadsAndRemovesValues() throws Exception {
        H5Page page = H5Page.load("https://h5.example/storage");
        assertEquals("1", page.callJson("setInfo", "{\"name\":\"agentLevel\",\"value\":\"A2\"}").getString("state"));
        JSONObject read = page.callJson("getInfo", "{\"name\":\"agentLevel\"}");
        assertEquals("1", read.getString("state"));
        assertEquals("A2", read.getString("value"));
        assertEquals("1", page.callJson("removeInfo", "{\"name\":\"agentLevel\"}").getString("state"));
        // After removal, getInfo still answers but carries no "value" field.
        assertFalse(page.callJson("getInfo", "{\"name\":\"agentLevel\"}").has("value"));

        // A value without a name is refused with state "0".
        assertEquals("0", page.callJson("setInfo", "{\"value\":\"no name\"}").getString("state"));
        assertEquals("0", page.callJson("getInfo", "").getString("state"));
    }

    @Test
    public void keepsTemporaryDataApartFromKeptValues() throws Exception {
        H5Page page = H5Page.load("https://h5.example/storage");
        assertEquals("1", page.callJson("putTempData", "{\"key\":\"draft\",\"value\":\"{a:1}\"}").getString("state"));
        // The value is handed back exactly as stored, as a string.
        assertEquals("{a:1}", page.callJson("getTempData", "{\"key\":\"draft\"}").getString("value"));
        // A temporary entry is not visible through getInfo under the same name, so the two stores
        // are separate.
        assertFalse(page.callJson("getInfo", "{\"name\":\"draft\"}").has("value"));
        assertEquals("1", page.callJson("removeTempData", "{\"key\":\"draft\"}").getString("state"));
        assertFalse(page.callJson("getTempData", "{\"key\":\"draft\"}").has("value"));
        // clearWebviewCache takes no data and answers state "1".
        assertEquals("1", page.callJson("clearWebviewCache", "").getString("state"));
    }
}
