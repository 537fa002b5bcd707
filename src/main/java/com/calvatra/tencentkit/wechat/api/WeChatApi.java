/*
 * Declares an empty interface with no methods or constants for implementers to supply.
 */
package com.calvatra.tencentkit.wechat.api;

public interface WeChatApi {
}
