/*
 * Holds the face-recognition switch and three credential strings exactly as given. toFaceConfig
 * copies them, in constructor order, into a new SDK FaceConfig each time init calls it.
 */
package com.dalvevio.msp.vcskit.params;

import com.drarara.sdk.data.sdk.FaceConfig;

public class FaceConfigParams {

    private boolean faceEnabled;
    private String appId;
    private String appKey;
    private String appSecret;

    public FaceConfigParams(boolean faceEnabled, String appId, String appKey, String appSecret) {
        this.faceEnabled = faceEnabled;
        this.appId = appId;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public FaceConfig toFaceConfig() {
        return new FaceConfig(faceEnabled, appId, appKey, appSecret);
    }
}
