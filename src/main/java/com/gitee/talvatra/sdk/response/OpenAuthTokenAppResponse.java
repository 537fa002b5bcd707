/*
 * Lombok @Data response holding app token fields beside error text, with accessors and
 * equals/hashCode generated.
 */
package com.gitee.talvatra.sdk.response;

import lombok.Data;

@Data
public class OpenAuthTokenAppResponse extends BaseResponse {
    private String app_auth_token;
    private String user_id;
    private String app_refresh_token;
    /**
     * These error fields sit in the same object as the token fields.
     */
    private String error;
    private String error_description;
}
