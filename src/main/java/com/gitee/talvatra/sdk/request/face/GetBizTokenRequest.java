/*
 * Typed request that binds the "face.getBizToken" method name to GetBizTokenResponse through the
 * generic parameter.
 */
package com.gitee.talvatra.sdk.request.face;

import com.gitee.talvatra.sdk.request.BaseRequest;
import com.gitee.talvatra.sdk.response.face.GetBizTokenResponse;

public class GetBizTokenRequest extends BaseRequest<GetBizTokenResponse> {

    /**
     * The name is constant, so every instance reports the same method.
     */
    @Override
    protected String method() {
        return "face.getBizToken";
    }
}
