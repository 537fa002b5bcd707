package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import static org.junit.Assert.assertEquals;

import com.dalvevio.msp.commonsdk.webview.H5Page;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page's dual-recording commands refuse a call without a policy (transaction) number. */
@RunWith(RobolectricTestRunner.class)
public class VcsHandlerTest {

    @Test
    public void refusesCallsWithoutTransactionNumber() throws Exception {
        H5Page page = H5Page.load("https://h5.example/vcs");
        for (String command : new String[]{"deleteVcsTransactionData", "openVcsRejectReasonPage"}) {
            JSONObject answer = page.callJson(command, "{\"transactionNo\":\"\"}");
            assertEquals("0", answer.getString("state"));
            assertEquals("保险单号为空", answer.getString("errorMessage"));
        }
    }
}
