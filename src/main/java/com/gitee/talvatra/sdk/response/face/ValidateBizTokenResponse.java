/*
 * Lombok @Data response with no fields of its own beyond BaseResponse.
 */
package com.gitee.talvatra.sdk.response.face;

import com.gitee.talvatra.sdk.response.BaseResponse;
import lombok.Data;

@Data
public class ValidateBizTokenResponse extends BaseResponse {

}
