/*
 * Response type that adds nothing to BaseResponse, carrying only the inherited fields.
 */
package com.gitee.talvatra.sdk.response;

public class CommonResponse extends BaseResponse {
}
