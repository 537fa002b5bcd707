// Stand-in for the Megvii MegLive SDK (not served): the settings of one liveness run.
package com.megvii.lv5.sdk.manager;

public class MegLiveDetectConfig {
    private String bizToken;
    private String host;
    private String modelPath;

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    String getBizToken() {
        return bizToken;
    }
}
