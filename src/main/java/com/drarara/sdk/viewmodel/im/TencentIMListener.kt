package com.drarara.sdk.viewmodel.im

/** What the recording screen hears from [TencentIMManager]. */
interface TencentIMListener {
    fun initError(msg: String)

    fun sigExpired(userId: String)

    fun onRecvC2CTextMessage(msgID: String, sender: String, model: TencentIMModel)

    fun loginError(code: Int, msg: String, retryCount: Int)

    fun loginSucceed()

    fun sendMessageError(msg: String, message: String, userId: String)

    fun sendMessageSuccess()
}
