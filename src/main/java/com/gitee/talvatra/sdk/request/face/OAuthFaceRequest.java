/*
 * Typed request that pairs the "face.oauth" method name with OAuthFaceResponse as its response
 * type.
 */
package com.gitee.talvatra.sdk.request.face;

import com.gitee.talvatra.sdk.request.BaseRequest;
import com.gitee.talvatra.sdk.response.face.OAuthFaceResponse;

public class OAuthFaceRequest extends BaseRequest<OAuthFaceResponse> {

    /**
     * The name is returned unchanged on every call.
     */
    @Override
    protected String method() {
        return "face.oauth";
    }
}
