/*
 * Receives Agora RTC engine callbacks, logs each one, and forwards connection loss, errors, remote
 * video state changes and channel joins to every registered RtcEventListener. Local video state,
 * user joins and user offline events are only logged. Listeners are the keys of a shared
 * ConcurrentHashMap, which can change while a callback iterates without throwing
 * ConcurrentModificationException.
 */
package app.rtc.listener;

import android.util.Log;

import app.video.call.rtc.event.listener.RtcEventListener;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * RTC 事件分发器
 */
public final class RtcEventDispatcher extends IRtcEngineEventHandler {

    /**
     * Only the keys are read as listeners; callers add and remove entries directly through this
     * public field.
     */
    public ConcurrentHashMap<RtcEventListener, Integer> listeners = new ConcurrentHashMap<>();

    @Override
    public void onConnectionLost() {
        Log.d("APP_RTC", "onConnectionLost");
        // Reading the field once into a local keeps the null check and the loop on the same map
        // even if the field is reassigned meanwhile.
        ConcurrentHashMap map = listeners;
        if (map != null) {
            Set<Map.Entry<RtcEventListener, Integer>> set = map.entrySet();
            for (Map.Entry<RtcEventListener, Integer> entry : set) {
                RtcEventListener value = entry.getKey();
                value.onConnectionLost();
            }
        }
    }

    @Override
    public void onLocalVideoStateChanged(int localVideoState, int err) {
        // Logged only; no listener is told about local video state changes.
        Log.d("APP_RTC", "onLocalVideoStateChanged " + " localVideoState= " + localVideoState);
    }

    @Override
    public void onError(int err) {
        Log.d("APP_RTC", "onError err= " + err);
        ConcurrentHashMap map = listeners;
        if (map != null) {
            Set<Map.Entry<RtcEventListener, Integer>> set = map.entrySet();
            for (Map.Entry<RtcEventListener, Integer> entry : set) {
                RtcEventListener value = entry.getKey();
                value.onError(err);
            }
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        Log.d("APP_RTC", "onRemoteVideoStateChanged uid= " + uid + "  state= " + state + "  reason= " + reason);
        ConcurrentHashMap map = listeners;
        if (map != null) {
            Set<Map.Entry<RtcEventListener, Integer>> set = map.entrySet();
            for (Map.Entry<RtcEventListener, Integer> entry : set) {
                RtcEventListener value = entry.getKey();
                // The engine's elapsed time is dropped; listeners receive only uid, state and
                // reason.
                value.onRemoteVideoStateChanged(uid, state, reason);
            }
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d("APP_RTC", "onJoinChannelSuccess channel= " + channel + "  uid= " + uid);
        ConcurrentHashMap map = listeners;
        if (map != null) {
            Set<Map.Entry<RtcEventListener, Integer>> set = map.entrySet();
            for (Map.Entry<RtcEventListener, Integer> entry : set) {
                RtcEventListener value = entry.getKey();
                // Elapsed is again dropped; listeners get the channel name and the local uid.
                value.onJoinChannelSuccess(channel, uid);
            }
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        // Logged only; user joins and leaves are not forwarded to listeners.
        Log.d("APP_RTC", "onUserJoined uid= " + uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        Log.d("APP_RTC", "onUserOffline uid= " + uid + "  reason=" + reason);
    }
    
}
