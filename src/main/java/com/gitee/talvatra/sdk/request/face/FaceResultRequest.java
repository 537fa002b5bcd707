/*
 * Typed request that names the "face.result" method and declares FaceResultResponse as its
 * response type.
 */
package com.gitee.talvatra.sdk.request.face;

import com.gitee.talvatra.sdk.request.BaseRequest;
import com.gitee.talvatra.sdk.response.face.FaceResultResponse;

public class FaceResultRequest extends BaseRequest<FaceResultResponse> {

    /**
     * The fixed name is the only member this subclass adds.
     */
    @Override
    protected String method() {
        return "face.result";
    }
}
