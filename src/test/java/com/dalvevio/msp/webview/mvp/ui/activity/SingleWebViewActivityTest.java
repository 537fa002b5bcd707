package com.dalvevio.msp.webview.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.TextView;

import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

/** The single H5 page, opened by its route: the page's title, and a recording handed back as a WAV. */
@RunWith(RobolectricTestRunner.class)
public class SingleWebViewActivityTest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void showsPageTitleAndRecordsForThePage() throws Exception {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl("https://h5.example/single");
        SingleWebViewActivity activity = H5Page.<SingleWebViewActivity>open("/webview/SingleWebViewActivity", extra).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://h5.example/single", shadowOf(webView).getLastLoadedUrl());
        H5Page page = new H5Page(webView);
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "双录说明");
        assertEquals("双录说明", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return size;
            }
        });
        page.call("recorder_start", "");
        Thread.sleep(40);
        String wav = page.call("recorder_stop", "");
        byte[] bytes = Base64.decode(wav, Base64.DEFAULT);
        assertEquals("RIFF", new String(bytes, 0, 4));
        assertEquals("WAVE", new String(bytes, 8, 4));
    }
}
