/*
 * Listens to the RTM client as a whole: peer-to-peer text messages are logged as JSON and then
 * handed to RtmMessageDispatcher as non-channel messages, while connection, media, online-status
 * and token callbacks are only logged.
 */
package app.rtc.listener;

import android.util.Log;

import com.google.gson.Gson;

import app.rtm.dispatch.RtmMessageDispatcher;

import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.util.Map;

/**
 * RTM监听
 */
public final class RtmClientEventLogger implements RtmClientListener {

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // State and reason are logged as raw integers.
        Log.d("APP_RTC", "onConnectionStateChanged sate =" + state + ", reason =" + reason);
    }

    @Override
    public void onMessageReceived(RtmMessage rtmMessage, String peerId) {
        // The whole message is serialized to JSON for the log before it is dispatched.
        Log.d("APP_RTC", "onMessageReceived 点对点消息  " + new Gson().toJson(rtmMessage));
        // Passing false means every type with a registered handler is processed, including those
        // ignored from channels.
        RtmMessageDispatcher.INSTANCE.dispatch(rtmMessage, false);
    }

    @Override
    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String peerId) {
        Log.d("APP_RTC", "onImageMessageReceivedFromPeer");
    }

    @Override
    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String peerId) {
        Log.d("APP_RTC", "onFileMessageReceivedFromPeer");
    }

    @Override
    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long requestId) {
        Log.d("APP_RTC", "onMediaUploadingProgress");
    }

    @Override
    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long requestId) {
        Log.d("APP_RTC", "onMediaDownloadingProgress");
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {
        Log.d("APP_RTC", "onPeersOnlineStatusChanged");
    }

    @Override
    public void onTokenExpired() {
        // Token expiry is only logged here.
        Log.d("APP_RTC", "onTokenExpired");
    }

}
