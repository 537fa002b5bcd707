/*
 * Carries an integer SDK type and two credential strings unchanged into a TencentCloud object;
 * toTencentCloud builds a new one on every call.
 */
package com.dalvevio.msp.vcskit.params;

import com.drarara.sdk.data.sdk.TencentCloud;

public class TencentCloudParams {

    private int sdkType;
    private String secretId;
    private String secretKey;

    public TencentCloudParams(int sdkType, String secretId, String secretKey) {
        this.sdkType = sdkType;
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    public TencentCloud toTencentCloud(){
        return new TencentCloud(sdkType, secretId, secretKey);
    }
}
