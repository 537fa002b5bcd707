/*
 * Validates the caller's inputs, points the shared RtcManager at an HTTP API built from the
 * caller's base URL, and starts room polling or fetches an encrypted user id. startRtcEngine
 * checks permissions, the activity, the URL, the agent number and metadata in that order, and
 * reports the first failure through the callback before it returns. Only after every check passes
 * does it store the context and API service on the RtcManager singleton and start a
 * RoomInfoPoller. getRtcUserId does the same URL and agent checks, then runs getEncryptedUserId on
 * the activity's lifecycleScope. release clears what startRtcEngine stored.
 */
package com.calvatra.syncit.rtc.launcher

import android.content.Context
import android.content.pm.PackageManager
import android.net.ParseException
import androidx.activity.ComponentActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.network.model.ServiceRequest
import com.calvatra.syncit.network.model.UserIdRequest
import com.calvatra.syncit.rtc.core.RoomInfoPoller
import com.calvatra.syncit.rtc.core.RtcManager
import com.calvatra.syncit.rtc.entity.ProposalRtcMetadata
import com.calvatra.syncit.rtc.entity.RtcMetadata
import com.calvatra.syncit.rtc.facade.callback.OnRequestUserIdCallback
import com.calvatra.syncit.rtc.facade.callback.RtcCallback
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo
import app.rtc.api.RtcRoomApi
import syncit.share.core.http.RequestInterceptor2

import syncit.share.core.http.RequestLogger
import lib.rtc.support.room.callback.RtcPollingCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

object RtcClient {

    /**
     * Every permission here must be granted before startRtcEngine does anything; getRtcUserId does
     * not check them.
     */
    private val requirePermissions = arrayOf(
        android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Stops at the first permission that is not granted and returns false; it returns true only
     * when all four are granted.
     */
    private fun allPermissionsGranted(context: Context): Boolean {
        for (permission in requirePermissions) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun release() {
        with(RtcManager.getInstance()) {
            // release() is called on the manager before its fields are nulled, so it still has the
            // holders and context to work with.
            release()
            callback = null
            engineHolder = null
            rtmHolder = null
            callback = null
            context = null
        }
    }

    /**
     * 启动rtc引擎
     */
    @JvmStatic
    fun startRtcEngine(context: Context, rtcParams: RtcParams, callback: RtcCallback?) {

        // 检查权限
        if (!allPermissionsGranted(context)) {
            callback?.onError(RtcErrorInfo.ERROR_LACK_OF_PERMISSIONS)
            return
        }

        // 检查LifecycleOwner
        val lifecycleOwner = when (context) {
            is ComponentActivity -> context.lifecycleScope
            else -> {
                // Only a ComponentActivity provides a lifecycleScope, so any other Context, such
                // as an application context, is rejected here. The polling coroutines started
                // later are tied to that activity's scope.
                callback?.onError(RtcErrorInfo.ERROR_INVALID_LIFECYCLE_OWNER)
                return
            }
        }
        // 检查BaseUrl
        val baseUrl = rtcParams.baseUrl
        // A missing, blank or non-"http" URL is rejected here, so the later baseUrl?.let always
        // runs. The "http" prefix also admits "https". Retrofit additionally rejects a base URL
        // that does not end in "/", which is reported with the same error when it is built.
        if (baseUrl.isNullOrBlank() || !baseUrl.startsWith("http")) {
            callback?.onError(RtcErrorInfo.ERROR_INVALID_BASE_URL)
            return
        }
        // 检查代理人编码
        if (rtcParams.agentNo.isNullOrBlank()) {
            callback?.onError(RtcErrorInfo.ERROR_INVALID_AGENT_NO)
            return
        }
        // 检查roomType
        if (rtcParams.businessType == 1) {
            val metadata = rtcParams.metadata
            if (metadata !is ProposalRtcMetadata) {
                callback?.onError(RtcErrorInfo.ERROR_INVALID_METADATA)
                return
            }
            // 检查投保单号
            if (metadata.proposalNo.isBlank()) {
                callback?.onError(RtcErrorInfo.ERROR_INVALID_PROPOSAL_NUMBER)
                return
            }
        }

        with(RtcManager.getInstance()) {
            this.context = context
            rtcParams.baseUrl?.let { bu ->
                mRtcApiService = try { Retrofit.Builder()
                    .baseUrl(bu)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(
                        OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor(RequestLogger)
                            .apply { level = HttpLoggingInterceptor.Level.BODY })
                            .addInterceptor(RequestInterceptor2())
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .build()
                    )
                    .build()
                    .create(RtcRoomApi::class.java)
                } catch (e: IllegalArgumentException) {
                    // Returning here means no poller is created and the manager's API service is
                    // not replaced. The context assigned just above stays set.
                    callback?.onError(RtcErrorInfo.ERROR_INVALID_BASE_URL)
                    return
                }
            }
            // The poller becomes the manager's callback, and its listener receives the caller's
            // RtcCallback wrapped with the manager, the context and the same scope.
            val roomInfoPoller = RoomInfoPoller(lifecycleOwner, rtcParams)
            this.callback = roomInfoPoller
            roomInfoPoller.listener =
                RtcPollingCallback(this, context, lifecycleOwner, rtcParams, callback)
            // 构建轮询请求并开始轮询
            val model = ServiceRequest.BusinessModel<RtcMetadata>()
            model.userId = rtcParams.agentNo
            model.roomType = rtcParams.businessType
            model.metadata = rtcParams.metadata
            val request = ServiceRequest<RtcMetadata>()
            // The poller keeps a reference to this request object, so filling in biz on the next
            // line still reaches the poller before polling starts.
            roomInfoPoller.mServiceRequest = request
            request.biz = model
            // joined and polling are reset before coroutinesPolling is called, so each start
            // begins as not yet joined.
            roomInfoPoller.joined = false
            roomInfoPoller.polling = true
            roomInfoPoller.coroutinesPolling()
        }
    }

    /**
     * Runs on Dispatchers.IO and checks the reply in layers: HTTP status, then the outer body's
     * isSuccess, then content's isSuccess, then a non-blank user id. Any failure throws, and the
     * catch turns it into ERROR_REQUEST_USER_ID with a message. Both success and error callbacks
     * run on Dispatchers.Main.
     */
    suspend fun getEncryptedUserId(
        apiService: RtcRoomApi,
        agentNo: String,
        callback: OnRequestUserIdCallback
    ) = withContext(Dispatchers.IO) {
        try {
            val userIdResponse = apiService.fetchUserAdvice(UserIdRequest(agentNo))
            // A non-2xx reply becomes an HttpException. For a 500, for example, the error message
            // ends with "code：500".
            if (!userIdResponse.isSuccessful) {
                throw HttpException(userIdResponse)
            }
            // A null body and a body whose isSuccess is false both end in ServiceException. The
            // code from the body is used in the second case and 1 in the first.
            userIdResponse.body()?.let {
                if (!it.isSuccess) {
                    throw ServiceException(it.code, it.message)
                }
            } ?: throw ServiceException(exceptionCode = 1, exceptionMessage = "获取用户ID响应体为空")
            // body() is read a second time here to reach the inner content. Its result string is
            // converted with toInt() to become the exception code.
            val serviceResponse = userIdResponse.body()?.content?.let {
                if (!it.isSuccess) {
                    throw ServiceException(it.result.toInt(), it.resultMessage)
                }
                it
            } ?: throw ServiceException(exceptionCode = 1, exceptionMessage = "获取用户ID外层content为空")
            val userId = serviceResponse.content ?: throw ServiceException(1, "用户ID为空")
            // A whitespace-only id such as "  " is rejected the same way as a null one.
            if (userId.isBlank()) throw ServiceException(1, "用户ID为空")
            withContext(Dispatchers.Main) {
                callback.onSuccess(userId)
            }
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                // The message is chosen by exception type, in the order listed. A ServiceException
                // keeps its own message, and any unlisted exception falls back to its message or a
                // fixed text.
                callback.onError(RtcErrorInfo.ERROR_REQUEST_USER_ID.also { errInfo ->
                    errInfo.message = when (throwable) {
                        is ServiceException -> throwable.message ?: "服务器未知异常"
                        is UnknownHostException -> "域名解析异常"
                        is SocketTimeoutException -> "请求网络超时"
                        is HttpException -> "服务器访问异常 code：${throwable.code()}"
                        is JsonParseException, is ParseException, is JSONException, is JsonIOException -> "数据解析异常"
                        else -> throwable.message ?: "未知异常"
                    }
                })
            }
        }
    }

    /**
     * Performs startRtcEngine's activity, URL and agent checks but not the permission check, and
     * touches no RtcManager state. The built service is used only for this one request.
     */
    @JvmStatic
    fun getRtcUserId(
        context: Context,
        baseUrl: String,
        agentNo: String,
        callback: OnRequestUserIdCallback
    ) {
        // 检查LifecycleOwner
        val lifecycleOwner = when (context) {
            is ComponentActivity -> context.lifecycleScope
            else -> {
                callback.onError(RtcErrorInfo.ERROR_INVALID_LIFECYCLE_OWNER)
                return
            }
        }
        // 检查BaseUrl
        if (baseUrl.isBlank() || !baseUrl.startsWith("http")) {
            callback.onError(RtcErrorInfo.ERROR_INVALID_BASE_URL)
            return
        }
        // 检查代理人编码
        if (agentNo.isBlank()) {
            callback.onError(RtcErrorInfo.ERROR_INVALID_AGENT_NO)
            return
        }
        val apiService = try { Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder().addInterceptor(HttpLoggingInterceptor(RequestLogger)
                    .apply { level = HttpLoggingInterceptor.Level.BODY })
                    .addInterceptor(RequestInterceptor2())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()
            )
            .build()
            .create(RtcRoomApi::class.java)
        } catch (e: IllegalArgumentException) {
            callback.onError(RtcErrorInfo.ERROR_INVALID_BASE_URL)
            return
        }
        // lifecycleScope dispatches on the main thread and is cancelled when the activity is
        // destroyed. A request still in flight at that point never calls the callback.
        lifecycleOwner.launch {
            getEncryptedUserId(apiService, agentNo, callback)
        }
    }
}
