package com.drarara.sdk.viewmodel.im

import android.content.Context
import com.drarara.sdk.data.model.TRTCSignModel
import com.google.gson.GsonBuilder
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMUserInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Tencent IM for one recording: logs [userId] in with the TRTC sig, sends and receives the C2C
 * text messages ({type, typeDesc, data} JSON, see [IMJsonDeserializer]) and reports to [listener].
 */
class TencentIMManager(
    context: Context,
    private val userId: String,
    private val sig: TRTCSignModel,
    private val listener: TencentIMListener
) {
    private val gson = GsonBuilder()
        .registerTypeAdapter(TencentIMModel::class.java, IMJsonDeserializer())
        .create()

    private var retryCount = 0

    private val sdkListener = object : V2TIMSDKListener() {
        override fun onUserSigExpired() {
            listener.sigExpired(userId)
        }
    }

    private val msgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvC2CTextMessage(msgID: String, sender: V2TIMUserInfo, text: String) {
            val model = try {
                gson.fromJson(text, TencentIMModel::class.java)
            } catch (e: Exception) {
                null
            } ?: return
            listener.onRecvC2CTextMessage(msgID, sender.userID, model)
        }
    }

    init {
        val config = V2TIMSDKConfig().apply { setLogLevel(V2TIMSDKConfig.V2TIM_LOG_INFO) }
        if (V2TIMManager.getInstance().initSDK(context.applicationContext, sig.sdkAppId, config, sdkListener)) {
            V2TIMManager.getInstance().addSimpleMsgListener(msgListener)
            login()
        } else {
            listener.initError("IM SDK init failed")
        }
    }

    fun login() {
        V2TIMManager.getInstance().login(userId, sig.userSig, object : V2TIMCallback {
            override fun onSuccess() {
                retryCount = 0
                listener.loginSucceed()
            }

            override fun onError(code: Int, desc: String) {
                retryCount++
                listener.loginError(code, desc, retryCount)
            }
        })
    }

    fun sendMessage(userId: String, model: IMModel) {
        val message = gson.toJson(model.toModel())
        V2TIMManager.getInstance().sendC2CTextMessage(message, userId, object : V2TIMValueCallback<V2TIMMessage> {
            override fun onSuccess(t: V2TIMMessage) {
                listener.sendMessageSuccess()
            }

            override fun onError(code: Int, desc: String) {
                listener.sendMessageError(desc, message, userId)
            }
        })
    }

    fun onDestroy() {
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener)
        V2TIMManager.getInstance().logout(null)
        V2TIMManager.getInstance().unInitSDK()
    }
}
