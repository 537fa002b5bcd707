/*
 * Tests the assistant dialog shown over a host screen, with a MockWebServer whose queued answers
 * serve the menu, chat and close addresses saved in the app config. Queued answers are handed out
 * in request order, so each test queues the bodies its requests need in that order. One test taps
 * a quick menu entry and checks the question, the joined streamed answer and the requests sent.
 * The other drives the voice button through a shadow speech recognizer, once for a result and once
 * for an error.
 */
package com.dalvevio.msp.main.mvp.ui.dialog;

import com.alibaba.android.arouter.core.TestRouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.msp.R;
import com.dalvevio.msp.Waits;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.main.mvp.ui.activity.TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class IntelligenceDialogTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestRouter.restart(RuntimeEnvironment.getApplication());
        // Bound to loopback on a free port; the three config addresses are built from it.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppConfig config = new AppConfig();
        config.setMenuListApi(server.url("/menu").toString());
        config.setSendConversationApi(server.url("/chat").toString());
        config.setSaveConversationIdApi(server.url("/close").toString());
        RouteManager.getInstance().getAppConfigService().saveAppConfig(config);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; returns null when there is none, which the Waits polls treat as not yet shown.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Shows the dialog over a screen, as the main screen does; answers its window's root view. */
    private static View openDialog() {
        // TestActivity supplies the fragment manager that the dialog is shown in.
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        IntelligenceDialog dialog = new IntelligenceDialog();
        dialog.show(host.getSupportFragmentManager(), null);
        // Runs the queued show transaction, so getDialog and its window exist on the next line.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return dialog.getDialog().getWindow().getDecorView();
    }

    @Test
    public void quickMenuSendsAQuestionAndTheStreamedAnswerJoinsTheChat() throws Exception {
        // First answer, for the menu request: a title, a greeting, conversationId c1 and one quick
        // menu entry whose value is the question to send.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"content\":{\"result\":\"0\",\"content\":{"
                + "\"title\":\"AI小星\",\"greetingContent\":\"您好\",\"conversationId\":\"c1\","
                + "\"aiFastMenu\":[{\"label\":\"保单查询\",\"type\":\"1\",\"value\":\"我的保单\"}]}}}"));
        // Second answer, for the chat: an event stream with two data lines whose answer parts must
        // be joined, ending with a [DONE] line.
        server.enqueue(new MockResponse().setBody("data: {\"content\":{\"answer\":\"您有\"}}\n\n"
                + "data: {\"content\":{\"answer\":\"2张保单\"}}\n\ndata: [DONE]\n\n"));
        // Third answer, for the close request sent after the stream ends.
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"content\":{\"result\":\"0\"}}"));

        View root = openDialog();
        Waits.until(() -> findText(root, "保单查询") != null);
        assertEquals("AI小星", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        // The first request taken is the menu load, and its body must contain mapVoiceAssistant;
        // takeRequest waits up to five seconds.
        assertTrue(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getBody().readUtf8().contains("mapVoiceAssistant"));

        Waits.click(findText(root, "保单查询"));
        LinearLayout messages = root.findViewById(R.id.ll_messages);
        // The two streamed parts, joined, give the single answer text checked here.
        Waits.until(() -> findText(messages, "您有2张保单") != null);
        // Child 0 of the message list is the question: the menu entry's value, not its label.
        assertEquals("我的保单", ((TextView) messages.getChildAt(0)).getText().toString());
        RecordedRequest chat = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("/chat", chat.getPath());
        // The chat request carries the menu answer's conversationId as chatId.
        assertTrue(chat.getBody().readUtf8().contains("\"chatId\":\"c1\""));
        // The finished answer closes the conversation on the server.
        assertEquals("/close", server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS).getPath());
    }

    /** Holds the voice button (recognition starts) and releases it (recognition stops). */
    private static ShadowSpeechRecognizer holdAndRelease(View voice) {
        // Down at the current uptime, then the looper advances past the long-press timeout plus
        // 100 ms, so a long press registers before the up event is sent.
        long down = android.os.SystemClock.uptimeMillis();
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100,
                java.util.concurrent.TimeUnit.MILLISECONDS);
        voice.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Returns the shadow of the most recently created recognizer, so the caller can trigger
        // its callbacks.
        return org.robolectric.shadow.api.Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** What the recogniser heard is asked; a failed recognition ends the listening state as a result does. */
    @Test
    public void heldVoiceButtonAsksWhatTheRecognizerHeard() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"content\":{\"result\":\"0\",\"content\":{"
                + "\"title\":\"AI小星\",\"greetingContent\":\"您好\",\"conversationId\":\"c1\"}}}"));
        // RECORD_AUDIO is granted before the dialog opens and before any hold.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        View root = openDialog();
        Waits.until(() -> findText(root, "您好") != null);

        View voice = root.findViewById(R.id.iv_voice);
        android.os.Bundle heard = new android.os.Bundle();
        // A result bundle with one recognized phrase under RESULTS_RECOGNITION; that phrase must
        // then appear as a message.
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(java.util.List.of("我的保单")));
        holdAndRelease(voice).triggerOnResults(heard);
        Waits.until(() -> findText(root.findViewById(R.id.ll_messages), "我的保单") != null);

        View prompt = root.findViewById(R.id.tv_prompt);
        View wave = root.findViewById(R.id.audioVisualizerView);
        // A second hold yields a fresh recognizer shadow, and the wave view must show while
        // listening.
        ShadowSpeechRecognizer recognizer = holdAndRelease(voice);
        Waits.until(() -> wave.getVisibility() == View.VISIBLE);
        // ERROR_NETWORK must end listening the same way a result does: the prompt returns and the
        // wave is hidden.
        recognizer.triggerOnError(android.speech.SpeechRecognizer.ERROR_NETWORK);
        Waits.until(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, wave.getVisibility());
    }
}
