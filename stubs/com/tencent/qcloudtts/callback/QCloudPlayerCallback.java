// Stand-in for Tencent Cloud TTS SDK (com.tencent.qcloudtts, not served): playback events.
package com.tencent.qcloudtts.callback;

public interface QCloudPlayerCallback {
    void onTTSPlayStart();

    void onTTSPlayWait();

    void onTTSPlayResume();

    void onTTSPlayStop();

    void onTTSPlayNext();

    void onTTSPlayEnd();

    void onTTSPlayAudioCachePath(String path);

    void onTTSPlayProgress(String text, int progress);

    void onTTSPlayText(String text, int index);
}
