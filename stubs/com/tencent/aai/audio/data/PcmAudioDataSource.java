// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served): a source of 16-bit PCM samples.
package com.tencent.aai.audio.data;

public interface PcmAudioDataSource {
    int read(short[] audioPcmData, int length);

    void start() throws Exception;

    void stop();

    boolean isSetSaveAudioRecordFiles();
}
