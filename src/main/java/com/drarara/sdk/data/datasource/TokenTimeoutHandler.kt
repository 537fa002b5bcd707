/*
 * Posts a LogoutEvent on the default EventBus when a response's code is the token-timeout code;
 * any other code does nothing.
 */
package com.drarara.sdk.data.datasource

import com.drarara.common.retrofit.BaseResponse
import com.drarara.common.retrofit.HttpCodeType
import com.drarara.sdk.eventbus.LogoutEvent
import org.greenrobot.eventbus.EventBus

/**
 * <p>
 * @description token超时时发送退出登录事件
 **/

fun <T> BaseResponse<T>.tokenTimeoutHandler(
    token: String
) {
    if (code == HttpCodeType.TOKEN_TIMEOUT.code) {
        // The event carries the token passed in by the caller.
        EventBus.getDefault().post(LogoutEvent(token))
    }
}
