/*
 * Turns Tencent IM callbacks into RecordViewModel state. Init and login outcomes become
 * requestStateInfo values. Incoming C2C messages are dispatched by payload type to the view
 * model's update methods. Send results become messages for signature and copy templates. The view
 * model is held only weakly, so each callback does nothing once it has been collected.
 */
package com.drarara.sdk.viewmodel

import com.drarara.common.data.LiveDataEvent
import com.drarara.sdk.R
import com.drarara.sdk.base.UIInfoModel
import com.drarara.sdk.data.model.Template
import com.drarara.sdk.viewmodel.im.IMErrorModel
import com.drarara.sdk.viewmodel.im.IMErrorType
import com.drarara.sdk.viewmodel.im.IMModel
import com.drarara.sdk.viewmodel.im.TencentIMListener
import com.drarara.sdk.viewmodel.im.TencentIMModel
import timber.log.Timber
import java.lang.ref.WeakReference

@Suppress("PrivatePropertyName", "CanBeParameter")
class RecordViewModelIMListener(private val viewModelReference: WeakReference<RecordViewModel>) : TencentIMListener {

  //初始化失败：网络原因
  override fun initError(msg: String) {
    // Reported with IMErrorType.INIT, while login failures use IMErrorType.LOGIN.
    viewModelReference.get()?.requestStateInfo = UIInfoModel(info = IMErrorModel(IMErrorType.INIT, "通信连接中断，请保持网络畅通！"))
  }

  //用户 sig 过期
  override fun sigExpired(userId: String) {
    // The view model is asked to fetch a fresh signature for the same user; this listener does not
    // log in again itself.
    viewModelReference.get()?.obtainTencentUserSign(userId)
  }

  //接收到 IM 消息
  override fun onRecvC2CTextMessage(msgID: String, sender: String, model: TencentIMModel) {
    //接收的消息
    Timber.d("接收到的 IM 消息：$model")
    // Only these four payload types are acted on, and any other IMModel variant is ignored. Only
    // Location updates also pass the sender id.
    when (val data = model.data) {
      is IMModel.Signing -> {
        viewModelReference.get()?.updateSigningState(data)
      }
      is IMModel.SignResult -> {
        viewModelReference.get()?.updateSignResult(data)
      }
      is IMModel.SignCancel -> {
        viewModelReference.get()?.updateSignCancel(data)
      }
      is IMModel.Location -> {
        viewModelReference.get()?.updateLocation(sender, data)
      }
      else -> {}
    }
  }

  //登录失败
  override fun loginError(code: Int, msg: String, retryCount: Int) {
    // Returns early if the view model is gone. Login is retried while retryCount is 0 through 3.
    // For example, retryCount 3 calls login() again, and retryCount 4 reports a LOGIN error with
    // the code and message.
    with(viewModelReference.get() ?: return) { //是否重试了三次了，没有的话，自动重新登录
      if (retryCount > 3) requestStateInfo = UIInfoModel(info = IMErrorModel(IMErrorType.LOGIN, "通信建立失败，错误码[$code]，错误原因[$msg]"))
      else tencentIMManager.login()
    }
  }

  //登录成功
  override fun loginSucceed() {
    viewModelReference.get()?.let {
      // Clears the loading view and publishes the current tencentSig as the state info.
      it.requestStateInfo = UIInfoModel(showLoadingView = false, info = it.tencentSig)
    }
  }

  //发送消息：失败回调
  override fun sendMessageError(msg: String, message: String, userId: String) {
    viewModelReference.get()?.let {
      // The failure text is posted only while the current tip uses one of the four signature or
      // copy templates; for other templates it is dropped.
      if (it.currentModel.tip.template is Template.Signature
          || it.currentModel.tip.template is Template.SignatureCA
          || it.currentModel.tip.template is Template.Copy
          || it.currentModel.tip.template is Template.CopyCA) {
        // postValue lets this callback run off the main thread.
        it.message.postValue((LiveDataEvent("发送消息失败，错误原因[$msg]")))
      }
    }
  }

  //发送消息：成功回调
  override fun sendMessageSuccess() {
    viewModelReference.get()?.let {
      if (it.currentModel.tip.template is Template.Signature
          || it.currentModel.tip.template is Template.SignatureCA
          || it.currentModel.tip.template is Template.Copy
          || it.currentModel.tip.template is Template.CopyCA) {
        // The success text comes from a string resource, unlike the inline failure text.
        it.message.postValue(LiveDataEvent(it.context.getString(R.string.drarara_sign_send_success)))
      }
    }
  }

}
