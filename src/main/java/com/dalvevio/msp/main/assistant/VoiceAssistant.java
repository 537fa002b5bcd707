/*
 * Posts one user question as a JSON chat body to the configured endpoint through OkHttp and reads
 * the reply line by line on OkHttp's background thread. Each parsed piece either reports a link or
 * grows a running answer. Every listener call is hopped to the main thread by post, which drops it
 * if its call has been cancelled by then. One request is live per instance: send cancels the
 * previous call first.
 */
package com.dalvevio.msp.main.assistant;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceConfig;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceMessage;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceMessageBody;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceResp;
import com.dalvevio.msp.main.mvp.model.entity.IntelligenceUser;
import com.dalvevio.msp.main.mvp.model.entity.IntentExtra;
import com.dalvevio.msp.main.mvp.model.entity.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a question to the assistant (AppConfig sendConversationApi, in the conversation of the
 * config) and streams the reply: each "data:" line is an IntelligenceResp whose content carries a
 * part of the answer or a link.
 */
public class VoiceAssistant {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by all instances, so connections and threads are pooled across assistants.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final IntelligenceConfig config;
    private final VoiceAssistantListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The in-flight call, replaced by each send and cleared by cancel. Callbacks test their own
     * Call rather than this field.
     */
    private Call call;

    public VoiceAssistant(IntelligenceConfig config, VoiceAssistantListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void send(String message) {
        // Cancelling first silences the earlier reply, so two answers never interleave in the
        // listener.
        cancel();
        IntelligenceMessageBody body = new IntelligenceMessageBody();
        body.setChatId(config.getConversationId());
        body.setStream(true);
        body.setDetail(false);
        UserInfo user = config.getUserInfo();
        if (user != null) {
            body.setVariables(new IntelligenceUser(user.getJobNo(), user.getName()));
        }
        body.setMessages(Collections.singletonList(new IntelligenceMessage("user", message)));
        String url = RouteManager.getInstance().getAppConfigService().getAppConfig().getSendConversationApi();
        Request.Builder request = new Request.Builder().url(url)
                .post(RequestBody.create(JSON.toJSONString(body), JSON_TYPE));
        if (!TextUtils.isEmpty(config.getAuthorization())) {
            request.header("Authorization", config.getAuthorization());
        }
        // Kept in a final local so callbacks and post test the call they belong to, even after the
        // field is reassigned.
        final Call current = CLIENT.newCall(request.build());
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled OkHttp call also ends here with an IOException. That case reports
                // nothing.
                if (!c.isCanceled()) {
                    post(c, () -> listener.onNetworkError(String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status or a missing body.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        post(c, () -> listener.onNetworkError("HTTP " + response.code()));
                        return;
                    }
                    readStream(c, new BufferedReader(responseBody.charStream()));
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        post(c, () -> listener.onNetworkError(String.valueOf(e.getMessage())));
                    }
                }
            }
        });
    }

    private void readStream(Call c, BufferedReader reader) throws IOException {
        StringBuilder answer = new StringBuilder();
        String line;
        // Ends at end of stream or once the call is cancelled. onComplete is posted either way,
        // but post drops it for a cancelled call.
        while ((line = reader.readLine()) != null && !c.isCanceled()) {
            if (!line.startsWith("data:")) {
                continue;
            }
            // Strips the five-character prefix and surrounding blanks; for example, "data: {...}"
            // becomes "{...}".
            String data = line.substring(5).trim();
            // The [DONE] marker ends the reply. Lines without the data: prefix were already
            // skipped above.
            if ("[DONE]".equals(data)) {
                break;
            }
            IntelligenceResp resp = JSON.parseObject(data, IntelligenceResp.class);
            IntentExtra extra = resp == null ? null : resp.getContent();
            if (extra == null) {
                continue;
            }
            if (!TextUtils.isEmpty(extra.getLink())) {
                String link = extra.getLink();
                post(c, () -> listener.onLink(link));
            }
            if (!TextUtils.isEmpty(extra.getAnswer())) {
                answer.append(extra.getAnswer());
                // Snapshot taken before posting because the builder keeps growing on this thread.
                // Pieces "Hel" then "lo" post "Hel" then "Hello".
                String soFar = answer.toString();
                post(c, () -> listener.onReply(soFar));
            }
        }
        String whole = answer.toString();
        post(c, () -> listener.onComplete(whole));
    }

    /** Delivers on the main thread, unless the call was cancelled meanwhile. */
    private void post(Call c, Runnable runnable) {
        mainHandler.post(() -> {
            if (!c.isCanceled()) {
                runnable.run();
            }
        });
    }

    /**
     * After this, every pending post for the old call is a no-op, since post re-checks isCanceled
     * on the main thread.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
