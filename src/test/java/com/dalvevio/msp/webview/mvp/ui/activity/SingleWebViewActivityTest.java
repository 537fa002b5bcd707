/*
 * Opens SingleWebViewActivity through its route and drives the native features its page reaches
 * through page.call: the page title shown in tv_title, recording returned as a Base64 WAV, speech
 * recognition whose text goes to the page, and text-to-speech with its end notice and its pause,
 * resume and stop. Microphone input comes from a ShadowAudioRecord source that each recording test
 * installs and tearDown clears. Recording is read on a writer thread, so the tests sleep before
 * stopping to let it read.
 */
package com.dalvevio.msp.webview.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.TextView;

import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.webview.H5Page;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.webview.R;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/** The single H5 page, opened by its route: the page's title, a recording handed back as a WAV, speech in and out. */
@RunWith(RobolectricTestRunner.class)
public class SingleWebViewActivityTest {

    @After
    public void tearDown() {
        // The audio source is static shadow state; clearing it keeps one test's microphone source
        // out of the next test.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void showsPageTitleAndRecordsForThePage() throws Exception {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl("https://h5.example/single");
        // open takes the route path and extras and returns a controller whose get() is the created
        // activity.
        SingleWebViewActivity activity = H5Page.<SingleWebViewActivity>open("/webview/SingleWebViewActivity", extra).get();
        EbizWebView webView = activity.findViewById(R.id.web_view);
        // The web view must load the URL from the route extras.
        assertEquals("https://h5.example/single", shadowOf(webView).getLastLoadedUrl());
        // Wrapping the screen's own web view lets the test call commands on the page the route
        // opened.
        H5Page page = new H5Page(webView);
        // Here the page's title is shown in the title bar; WebViewActivity keeps a route title
        // instead.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "双录说明");
        assertEquals("双录说明", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // Every read returns the full size after 5 ms, so the recorder keeps getting filled
        // buffers.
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
        Thread.sleep(200); // let the writer thread read
        // recorder_stop answers at once with the whole recording as Base64.
        String wav = page.call("recorder_stop", "");
        byte[] bytes = Base64.decode(wav, Base64.DEFAULT);
        // A WAV file starts with RIFF in bytes 0 to 3 and WAVE in bytes 8 to 11, with the chunk
        // size between them.
        assertEquals("RIFF", new String(bytes, 0, 4));
        assertEquals("WAVE", new String(bytes, 8, 4));
    }

    @Test
    public void backClosesAPageOpenedWithoutExtras() {
        // Opened with null extras, back must still finish the screen.
        SingleWebViewActivity activity = H5Page.<SingleWebViewActivity>open("/webview/SingleWebViewActivity", null).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the screen at a fixed URL and returns a page bound to its web view, for tests that
     * need only the commands.
     */
    private static H5Page openSingle() {
        RouteExtraModel extra = new RouteExtraModel();
        extra.setUrl("https://h5.example/single");
        SingleWebViewActivity activity = H5Page.<SingleWebViewActivity>open("/webview/SingleWebViewActivity", extra).get();
        return new H5Page(activity.findViewById(R.id.web_view));
    }

    @Test
    public void asrHandsTheHeardTextToTheStopCall() throws Exception {
        // the device has a speech recognition service
        ComponentName recognizer = new ComponentName("com.example.asr", "com.example.asr.Recognizer");
        // A service with the RecognitionService intent filter lets the package manager resolve
        // speech recognition to this component, so a recognizer can be made.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        H5Page page = openSingle();
        page.call("asr_start", "");
        // The results arrive after asr_stop, and the page's awaited answer is the recognized
        // string itself.
        page.call("asr_stop", "");
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("本人已知晓")));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(heard);
        assertEquals("本人已知晓", page.awaitAnswer());
    }

    @Test
    public void ttsReadsTheTextSaysWhenItEndsAndPausesResumesStops() {
        H5Page page = openSingle();
        // voiceSpeed is sent as a number next to the text to read.
        page.call("tts_start", "{\"text\":\"请确认投保信息\",\"voiceSpeed\":1.0}");
        ShadowTextToSpeech tts = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken until the engine reports SUCCESS, which the test plays here.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("请确认投保信息", tts.getLastSpokenText());
        // Finishing the utterance with id page_speech must reach the page as end.
        tts.getUtteranceProgressListener().onDone("page_speech");
        assertEquals("end", page.awaitAnswer());

        page.call("tts_pause", "");
        // Resume after pause speaks the text again, giving two spoken entries: the first and the
        // resumed one.
        page.call("tts_resume", "");
        assertEquals(2, tts.getSpokenTextList().size());
        page.call("tts_stop", "");
        // After tts_stop, resume has nothing to continue, so the count stays at 2.
        page.call("tts_resume", "");
        assertEquals(2, tts.getSpokenTextList().size());
    }

    @Test
    public void recorderKeepsRecordingOverPauseAndResumeAndCancelDiscardsIt() throws Exception {
        H5Page page = openSingle();
        // Sleeping size/32 ms matches 16000 samples a second at 2 bytes each, 32 bytes per ms: a
        // 3200-byte buffer takes 100 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32); // as a 16 kHz 16-bit microphone delivers, not gigabytes a second
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so the reading thread can still see the
                    // interrupt.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        page.call("recorder_start", "");
        // Pause and resume back to back; recording must go on after the resume.
        page.call("recorder_pause", "");
        page.call("recorder_resume", "");
        Thread.sleep(500); // past the writer thread's 100 ms poll while paused
        byte[] bytes = Base64.decode(page.call("recorder_stop", ""), Base64.DEFAULT);
        // Longer than the 44-byte WAV header, so audio was written.
        assertTrue(bytes.length > 44);

        page.call("recorder_start", "");
        // A cancelled recording leaves nothing to stop, so the next stop answers null.
        page.call("recorder_cancel", "");
        assertNull(page.call("recorder_stop", ""));
    }
}
