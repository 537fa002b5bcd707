/*
 * Runs a face-verification flow from one shared object: verify stores the config and callback,
 * checks camera permission, validates the bizToken on an IO coroutine, then on the main thread
 * either opens FaceDetectActivity or reports failure. onSuccess and onFailure forward to the
 * stored callback and then clear both fields, so each verify call reaches its callback at most
 * once.
 */
package com.dalvevio.face.sdk

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.dalvevio.face.sdk.config.Config
import com.dalvevio.face.sdk.util.log
import com.dalvevio.face.sdk.ui.FaceDetectActivity
import com.dalvevio.face.sdk.view.LoadingDialog2
import com.gitee.talvatra.sdk.client.OpenClient
import com.gitee.talvatra.sdk.model.face.ValidateBizTokenModel
import com.gitee.talvatra.sdk.request.face.ValidateBizTokenRequest
import com.gitee.talvatra.sdk.response.face.ValidateBizTokenResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object FaceVerifyManager {

    /**
     * 当前配置
     */
    var config: Config? = null
        private set

    /**
     * 结果回调
     */
    private var callback: VerifyCallback? = null

    /**
     * 人脸核验，第一步
     * 入口方法
     * @param context the context
     * @param config  配置
     * @param callback 结果回调
     */
    fun verify(context: Context, config: Config, callback: VerifyCallback) {
        this.config = config
        // Stored before the permission check so that the denial path through onFailure already
        // reaches this callback.
        this.callback = callback
        // Permission is only checked here, never requested; when it is denied, no dialog is shown
        // and no network call is made.
        val ret = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (ret == PackageManager.PERMISSION_GRANTED) {
            verifyBizToken(context)
        } else {
            onFailure("10010", "权限未申请")
        }
    }

    /**
     * 校验bizToken
     */
    private fun verifyBizToken(context: Context) {
        val loadingDialog = LoadingDialog2(context)
        loadingDialog.show()
        val client = OpenClient(config?.url, config?.appId, config?.privateKey)
        val request = ValidateBizTokenRequest()
        val bizModel = ValidateBizTokenModel()
        bizModel.bizToken = config?.bizToken
        request.setBizModel(bizModel)
        // A thrown request becomes a response with code "-1", so the main-thread block always has
        // a response and reports its subCode and subMsg.
        MainScope().launch(Dispatchers.IO) {
            val response = try {
                client.execute(request)
            } catch (e: Exception) {
                e.printStackTrace()
                ValidateBizTokenResponse().apply {
                    code = "-1"
                    subCode = "-1"
                    subMsg = "bizToken验证请求失败"
                }
            }
            launch(Dispatchers.Main) {
                loadingDialog.dismiss()
                // Only code "10000" continues to detection; any other code, including the "-1"
                // above, goes to onFailure. The dialog is dismissed first in both cases.
                if ("10000" == response.code) {
                    context.startActivity(Intent(context, FaceDetectActivity::class.java))
                } else {
                    onFailure(response.subCode, response.subMsg)
                }
            }
        }
    }

    /**
     * 人脸核验，第二步（二选一）
     * 验证成功
     */
    fun onSuccess(base64: String) {
        log("人脸核验成功")
        callback?.onSuccess(base64)
        // Reset runs after the callback, since clearing first would leave nothing to call.
        reset()
    }

    /**
     * 人脸核验，第二步（二选一）
     * 验证失败
     */
    fun onFailure(code: String, msg: String) {
        log("人脸核验失败")
        callback?.onFailure(code, msg)
        reset()
    }

    /**
     * 重置
     */
    fun reset() {
        this.config = null
        this.callback = null
    }


    /**
     * 结果回调
     */
    interface VerifyCallback {

        /**
         * 验证成功
         */
        fun onSuccess(base64: String)

        /**
         * 验证失败
         */
        fun onFailure(code: String, msg: String)
    }
}
