/*
 * Lombok @Data response carrying a biz identifier, a biz token and an expiry.
 */
package com.gitee.talvatra.sdk.response.face;

import com.gitee.talvatra.sdk.response.BaseResponse;
import lombok.Data;

@Data
public class GetBizTokenResponse extends BaseResponse {
    private String bizId;
    private String bizToken;
    /**
     * 实例过期时间
     */
    private Long expiredTime;
}
