/*
 * Lombok @Data response with one string field holding base64 image text.
 */
package com.gitee.talvatra.sdk.response.face;

import com.gitee.talvatra.sdk.response.BaseResponse;
import lombok.Data;

@Data
public class OAuthFaceResponse extends BaseResponse {
    private String imageBase64;
}
