package com.dalvevio.msp.commonsdk.speech;

import android.app.Activity;

public class AsrHelper {
    public interface AsrListener {
        void onStart();
        void onStop();
        void onVolumeChanged(float volume);
        void onResult(String text);
        void onPartialResult(String text);
        void onError(String error);
    }
    public AsrHelper(Activity activity, int appId, String secretId, String secretKey, String hotWordId, AsrListener listener) {}
    public void start() {}
    public void stop() {}
    public void cancel() {}
    public void release() {}
}
