/*
 * Holds the SDK's process-wide configuration and current agent in one singleton, and exposes entry
 * points that open SDK screens or run transaction queries and deletions. init must run first: it
 * stores the host, WeChat, Tencent Cloud and face settings and plants a Timber debug tree.
 * updateUser then builds the user whose fields back getUserId and getToken. Several activity-bound
 * methods launch coroutines in the caller's lifecycleScope, so that work is cancelled when the
 * activity is destroyed, and results come back through caller-supplied callbacks.
 */
package com.drarara.sdk

import android.content.Context
import android.util.Base64
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.drarara.ai.tencent.tts.type.VoiceSpeed
import com.drarara.ai.tencent.tts.type.VoiceType
import com.drarara.common.retrofit.ResponseResult
import com.drarara.sdk.data.model.SettingsModel
import com.drarara.sdk.data.model.UserModel
import com.drarara.sdk.data.repository.TransactionRepository
import com.drarara.sdk.data.sdk.AgentInfo
import com.drarara.sdk.data.sdk.FaceConfig
import com.drarara.sdk.data.sdk.MiniProgramType
import com.drarara.sdk.data.sdk.TencentCloud
import com.drarara.sdk.data.sdk.VcsToken
import com.drarara.sdk.data.sdk.WeChat
import com.drarara.sdk.ui.play.VideoPreviewActivity
import com.drarara.sdk.ui.web.WebActivity
import com.drarara.sdk.util.ObjectIdUtil
import com.drarara.sdk.util.TransactionUtils
import java.net.URLEncoder
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object DraraRaSDK {

    /**
     * Empty until init overwrites it, as are the other configuration fields below.
     */
    var vcsHost: String = ""
    var weChat: WeChat = WeChat("", "", MiniProgramType.PREVIEW, "", "")
    var tencentCloud: TencentCloud = TencentCloud(0, "", "")
    var faceConfig: FaceConfig = FaceConfig(false, "", "", "")
    /**
     * Blank user until updateUser replaces it, so getUserId and getToken return empty strings
     * before that call.
     */
    var user: UserModel =
        UserModel("", "", "", "", "", "", "", "", "")
    /**
     * Replaced as a whole by setTTSVoiceType and setTTSVoiceSpeed through copy, so code still
     * holding the previous instance keeps seeing the old values.
     */
    var settings: SettingsModel = SettingsModel(
        VoiceType.VOICE_TYPE_AFFINITY_FEMALE,
        VoiceSpeed.VOICE_SPEED_NORMAL,
        false
    )
    var environmentCheckEnabled: Boolean = false
    var skipEnabled: Boolean = false
    /**
     * Written only by updateUser from the agent info.
     */
    var queryAgentWxInfoUrl = ""
    /**
     * DESKeySpec uses the first 8 bytes of key and throws InvalidKeyException if key is shorter.
     * Cipher.getInstance("DES") takes the provider's default mode and padding. The SecureRandom
     * only supplies the cipher's own randomness.
     */
    private fun encrypt(src: ByteArray, key: ByteArray): ByteArray {
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val desKey = keyFactory.generateSecret(DESKeySpec(key))
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.ENCRYPT_MODE, desKey, SecureRandom())
        return cipher.doFinal(src)
    }

    /**
     * Serializes the token to JSON and DES-encrypts its bytes. It then Base64-encodes the result
     * without line breaks and URL-encodes it, so Base64's '+', '/' and '=' become percent escapes
     * and the string can travel in a URL.
     */
    private fun encryptUser(token: VcsToken): String {
        val tokenJson = Gson().toJson(token)
        val deviceSecretKey = "DES_KEY_PLACEHOLDER"
        val span = encrypt(tokenJson.toByteArray(), deviceSecretKey.toByteArray())
        val spanStr = Base64.encodeToString(span, Base64.NO_WRAP)
        return URLEncoder.encode(spanStr, "UTF-8")
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): String {
        return user.id
    }

    /**
     * 获取请求Token
     */
    fun getToken(): String {
        return user.token
    }

    /**
     * 初始化SDK
     * @param vcsHost vcs地址
     * @param environmentCheckEnabled 是否开启系统参数检测
     * @param skipEnabled 是否允许跳过
     */
    fun init(
        vcsHost: String, weChat: WeChat, tencentCloud: TencentCloud,
        faceConfig: FaceConfig, environmentCheckEnabled: Boolean, skipEnabled: Boolean
    ) {
        this.vcsHost = vcsHost
        this.weChat = weChat
        this.tencentCloud = tencentCloud
        this.faceConfig = faceConfig
        this.environmentCheckEnabled = environmentCheckEnabled
        this.skipEnabled = skipEnabled

        // 同意百度定位隐私政策
        LocationClient.setAgreePrivacy(true)

        // 初始化日志
        if (Timber.forest().isEmpty()) {
            Timber.plant(Timber.DebugTree())
        }

    }

    /**
     * 跳转至驳回原因页面
     * @param activity 当前Activity（必传）
     * @param transactionNo 投保单号（必传）
     * @param loadingCallback 加载回调函数（必传）false：加载结束 true：加载中
     */
    fun openRebutReasonPage(
        activity: ComponentActivity,
        transactionNo: String,
        loadingCallback: (Boolean) -> Unit
    ) {

        // lifecycleScope runs on the main thread, so loadingCallback(true) fires there before the
        // IO work begins.
        activity.lifecycleScope.launch {
            loadingCallback.invoke(true)
            withContext(Dispatchers.IO) {
                val transactionRepository = TransactionRepository(activity.applicationContext)
                val transactionInfo =
                    transactionRepository.database.transactionDao()
                        .queryByTransactionNo(getUserId(), transactionNo)
                if (transactionInfo == null) {
                    // Runs only when the local table has no row for this user and number. Only the
                    // Success or Error type of the result is checked; on success the reason page
                    // opens without querying the table again.
                    val response = transactionRepository.obtainTransactionList()
                    if (response is ResponseResult.Success) {
                        withContext(Dispatchers.Main) {
                            loadingCallback.invoke(false)
                            WebActivity.startForReason(activity, transactionNo)
                        }
                    } else if (response is ResponseResult.Error) {
                        withContext(Dispatchers.Main) {
                            loadingCallback.invoke(false)
                            // On error the server message is shown and the reason page is not
                            // opened.
                            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        loadingCallback.invoke(false)
                        WebActivity.startForReason(activity, transactionNo)
                    }
                }
            }
        }
    }

    /**
     * 打开面签视频回放页面
     * @param activity 当前Activity（必传）
     * @param transactionNo 投保单号（必传）
     */
    fun openVideoPreviewPage(
        activity: ComponentActivity,
        transactionNo: String
    ) {
        // Opens the page directly, with no lookup and no loading callback.
        VideoPreviewActivity.start(activity, transactionNo)
    }

    /**
     * 查询待上传的投保单号，多个单号以;分隔，没有时回调null
     * @param activity 当前Activity（必传）
     */
    fun queryNotUploadTransactionNos(
        activity: ComponentActivity,
        callback: (transactionNos: String?) -> Unit
    ) {

        activity.lifecycleScope.launch {
            try {
                val list = TransactionUtils.queryWaitUploadInsurancesNo(activity, getUserId())
                // Joins the numbers with ';' and no trailing separator, e.g. [A, B, C] gives
                // "A;B;C" and [A] gives "A". A null or empty list leaves the builder empty, so the
                // callback gets null.
                var stringBuilder = StringBuilder()
                list?.let {
                    list.forEachIndexed { index, no ->
                        if (index == list.size - 1) {
                            stringBuilder.append(no)
                        } else {
                            stringBuilder.append("$no;")
                        }
                    }
                }
                if (stringBuilder.isEmpty()) {
                    callback(null)
                } else {
                    callback(stringBuilder.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                callback(null)
            }
        }
    }

    /**
     * 查询投保单的objectId
     * @param context 当前Activity（必传）
     * @param transactionNo 投保单号
     * @param callback objectId
     */
    fun queryObjectIdByTransactionNo(
        context: Context,
        transactionNo: String, callback: (objectId: String?) -> Unit
    ) {
        // Runs synchronously on the caller's thread and invokes callback before returning.
        callback(ObjectIdUtil.queryObjectIdByTransactionNo(context, transactionNo))
    }


    /**
     * 设置TTS音色
     * @param voiceType TTS音色
     */
    fun setTTSVoiceType(voiceType: VoiceType) {
        // copy keeps the voice speed and the third setting unchanged.
        settings = settings.copy(voiceType = voiceType)
    }

    /**
     * 设置TTS语速
     * @param voiceSpeed TTS语速
     */
    fun setTTSVoiceSpeed(voiceSpeed: VoiceSpeed) {
        settings = settings.copy(voiceSpeed = voiceSpeed)
    }


    /**
     * 更新用户信息
     */
    fun updateUser(agent: AgentInfo) {
        // agentCode serves as the token's user name and fills the user's second and third fields.
        // The password is the current epoch time in milliseconds, so tokens built in different
        // milliseconds encrypt different JSON.
        val userName = agent.agentCode
        val password = System.currentTimeMillis().toString()
        val token = VcsToken(password, userName)
        user =
            UserModel(
                encryptUser(token),
                agent.agentCode,
                agent.agentCode,
                agent.agentName,
                "",
                "",
                agent.agentChannelId,
                "",
                agent.agentOrgId
            )
        // Replaced on every update, even when the new agent's URL is empty.
        queryAgentWxInfoUrl = agent.queryAgentWxInfoUrl
    }

    /**
     * 删除投保单数据
     * @param transactionNo 投保单号
     */
    fun deleteTransactionData(
        activity: ComponentActivity,
        transactionNo: String,
        callback: (isSuccess: Boolean, errorMsg: String) -> Unit
    ) {
        // A thrown exception becomes callback(false, ...) with its message. Both outcomes call
        // back on the main thread.
        activity.lifecycleScope.launch {
            try {
                TransactionUtils.deleteTransactionDataByTransactionNo(activity, transactionNo)
                withContext(Dispatchers.Main) {
                    callback(true, "删除成功")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    callback(false, "删除失败：${e.message}")
                }
            }
        }
    }
}
