/*
 * Receives the outcome of an RTM channel join and logs it, then continues on the main dispatcher
 * through rtmInitializer's scope. Success calls notifyJoinSuccess, and failure reports
 * ERROR_JOIN_RTM_CHANNEL to rtmInitializer.listener.
 */
package com.calvatra.syncit.rtc.core

import android.util.Log
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import com.calvatra.syncit.rtc.core.RtmInitializer
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 加入 RTM 通道回调。
 */
internal class RtmJoinCallback(val rtmInitializer: RtmInitializer) : ResultCallback<Void> {

    override fun onSuccess(responseInfo: Void?) {
        Log.d("DEMO_RTC", "RTM join channel success!")
        rtmInitializer.scope.launch(Dispatchers.Main) {
            this@RtmJoinCallback.notifyJoinSuccess()
        }
    }

    override fun onFailure(errorInfo: ErrorInfo?) {
        Log.d("DEMO_RTC", "RTM join channel failure! errorCode=${errorInfo?.errorCode}" + "errorDesc=${errorInfo?.errorDescription}")
        rtmInitializer.scope.launch(Dispatchers.Main) {
            val rtcErrorInfo = RtcErrorInfo.ERROR_JOIN_RTM_CHANNEL
            // Falls back to the fixed text when errorInfo or its description is null. The text is
            // written onto the shared enum constant.
            rtcErrorInfo.message = errorInfo?.errorDescription ?: "未知异常"
            rtmInitializer.listener?.onError(rtcErrorInfo)
        }
    }

}
