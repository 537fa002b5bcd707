package com.gitee.talvatra.sdk.response;

/**
 * 默认错误
 */
public class ErrorResponse extends BaseResponse {

}
