/*
 * Typed request that names the "face.validateBizToken" method and declares
 * ValidateBizTokenResponse, which adds no fields, as its response type.
 */
package com.gitee.talvatra.sdk.request.face;

import com.gitee.talvatra.sdk.request.BaseRequest;
import com.gitee.talvatra.sdk.response.face.ValidateBizTokenResponse;

public class ValidateBizTokenRequest extends BaseRequest<ValidateBizTokenResponse> {

    /**
     * The method string is constant for every instance.
     */
    @Override
    protected String method() {
        return "face.validateBizToken";
    }
}
