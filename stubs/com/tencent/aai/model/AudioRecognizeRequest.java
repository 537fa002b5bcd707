// Stand-in for Tencent Cloud ASR SDK (com.tencent.aai, not served): what to recognise, from which source, with which hot words.
package com.tencent.aai.model;

import com.tencent.aai.audio.data.PcmAudioDataSource;

public class AudioRecognizeRequest {
    private static int nextId = 1;
    final PcmAudioDataSource source;
    public final String engineModelType;
    /**
     * Kept only. The text keeps whatever punctuation the device recogniser gives, while the SDK
     * filters punctuation by this setting.
     */
    final int filterPunc;
    final String hotWordId;
    final int requestId;

    AudioRecognizeRequest(Builder b) {
        source = b.source;
        engineModelType = b.engineModelType;
        filterPunc = b.filterPunc;
        hotWordId = b.hotWordId;
        synchronized (AudioRecognizeRequest.class) {
            requestId = nextId++;
        }
    }

    public PcmAudioDataSource getPcmAudioDataSource() {
        return source;
    }

    public int getRequestId() {
        return requestId;
    }

    public static class Builder {
        PcmAudioDataSource source;
        String engineModelType = "16k_zh";
        int filterPunc;
        String hotWordId;

        public Builder pcmAudioDataSource(PcmAudioDataSource source) {
            this.source = source;
            return this;
        }

        public Builder setEngineModelType(String type) {
            engineModelType = type;
            return this;
        }

        public Builder setFilterPunc(int filterPunc) {
            this.filterPunc = filterPunc;
            return this;
        }

        public Builder setHotWordId(String hotWordId) {
            this.hotWordId = hotWordId;
            return this;
        }

        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest(this);
        }
    }
}
