/*
 * Checks the share parameters, fetches data from a backend, and passes a WeChat mini-program
 * message to the WeChat SDK, reporting each outcome through an optional ShareCallback. The public
 * entry checks the context, the app id, whether WeChat is installed, the base URL, the agent
 * number and, for business type 1, the proposal metadata, and stops with a specific ShareResult at
 * the first failure. It then builds a Retrofit client and, in the activity's lifecycle scope, runs
 * three requests in order: encrypted user id, share info, then cover image. Each request runs on
 * the IO dispatcher; on failure it reports on the main thread and returns null, which ends the
 * chain. The fetched data is then assembled into a session-scene message and sent.
 */
package com.calvatra.syncit.share

import android.content.Context
import android.net.ParseException
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.share.api.ShareApi
import com.calvatra.syncit.network.ServiceException
import com.calvatra.syncit.network.model.ServiceRequest
import com.calvatra.syncit.network.model.UserIdRequest
import com.calvatra.syncit.share.api.model.ProposalMetadata
import com.calvatra.syncit.share.api.model.ShareInfoModel
import com.calvatra.syncit.share.api.model.ShareMetadata
import com.calvatra.syncit.share.callback.ShareCallback
import com.calvatra.syncit.share.callback.ShareResult
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import syncit.share.core.http.HostnameVerifierProvider
import syncit.share.core.http.RequestInterceptor2
import syncit.share.core.http.RequestLogger
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ShareClient {

    /**
     *  调用微信SDK进行微信小程序分享
     *  @param context       Activity | Fragment
     *  @param shareParams   [ShareParams]
     *  @param callback      [ShareCallback]
     */
    @JvmStatic
    fun shareWxMiniProgram(context: Context, shareParams: ShareParams, callback: ShareCallback?) {
        // Only a ComponentActivity yields a scope, and its lifecycleScope cancels the request
        // chain when the activity is destroyed. Any other Context ends here, before onShareStart
        // is ever called.
        val lifecycleScope = when (context) {
            is ComponentActivity -> context.lifecycleScope
            else -> {
                callback?.onShareFinish(ShareResult.ERROR_INVALID_LIFECYCLE_OWNER)
                return
            }
        }

        val wxAppId = shareParams.wxAppId
        if (wxAppId.isNullOrBlank()) {
            callback?.onShareFinish(ShareResult.ERROR_INVALID_WX_APP_ID)
            return
        }

        // The API object is created and registered with the same id before the install check, and
        // this same instance is later used to send the request.
        val wxapi = WXAPIFactory.createWXAPI(context, wxAppId)
        wxapi.registerApp(wxAppId)
        if (!wxapi.isWXAppInstalled) {
            callback?.onShareFinish(ShareResult.ERROR_WX_NOT_INSTALLED)
            return
        }

        val baseUrl = shareParams.baseUrl
        if (baseUrl.isNullOrBlank() || !baseUrl.startsWith("http")) {
            callback?.onShareFinish(ShareResult.ERROR_INVALID_BASE_URL)
            return
        }

        val agentNo = shareParams.agentNo
        if (agentNo.isNullOrBlank()) {
            callback?.onShareFinish(ShareResult.ERROR_INVALID_AGENT_NO)
            return
        }

        // Only business type 1 has field checks; any other type goes on to the network requests
        // with its metadata unchecked.
        when (shareParams.businessType) {
            1 -> {
                val metadata = shareParams.metadata
                if (metadata == null || metadata !is ProposalMetadata) {
                    callback?.onShareFinish(ShareResult.ERROR_INVALID_SHARE_METADATA)
                    return
                }
                // The proposal number and share URL must be non-blank; the metadata object itself
                // is later sent in the share-info request, after its userId has been filled in.
                val proposalNo = metadata.proposalNo
                if (proposalNo.isNullOrBlank()) {
                    callback?.onShareFinish(ShareResult.ERROR_INVALID_PROPOSAL_NUMBER)
                    return
                }
                val shareUrl = metadata.shareUrl
                if (shareUrl.isNullOrBlank()) {
                    callback?.onShareFinish(ShareResult.ERROR_INVALID_SHARE_URL)
                    return
                }
            }
        }

        // Each early return above reports exactly one onShareFinish; onShareStart is signalled
        // only once this network phase begins.
        getMiniProgramInfo(lifecycleScope, shareParams, wxapi, callback)
    }


    /**
     *  获取小程序需要显示的数据
     *  @param scope         协程
     *  @param shareParams   [ShareParams]
     *  @param wxapi         [IWXAPI]
     *  @param callback      [ShareCallback]
     */
    private fun getMiniProgramInfo(
        scope: LifecycleCoroutineScope,
        shareParams: ShareParams,
        wxapi: IWXAPI,
        callback: ShareCallback?
    ) {
        // This runs on the caller's thread, so listeners see the start before any request is made.
        callback?.onShareStart()

        // The value cannot be null here because the public entry rejected a blank base URL before
        // calling this method.
        val baseUrl = shareParams.baseUrl!!
        // A fresh OkHttp client and Retrofit instance are built for each share, with 10-second
        // connect, read and write timeouts.
        val retrofit = try { Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(
                        HttpLoggingInterceptor(RequestLogger.logger).apply {
                            // BODY level passes full request and response headers and bodies to
                            // RequestLogger.logger.
                            level = HttpLoggingInterceptor.Level.BODY
                        }
                    )
                    .hostnameVerifier(HostnameVerifierProvider.verifier)
                    .addInterceptor(RequestInterceptor2())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()
            ).build()
        } catch (e: IllegalArgumentException) {
            // Retrofit throws IllegalArgumentException when it cannot parse the base URL or when
            // the URL has a path not ending in '/'. That case is reported as the same error as the
            // earlier prefix check.
            callback?.onShareFinish(ShareResult.ERROR_INVALID_BASE_URL)
            return
        }

        val shareApi = retrofit.create(ShareApi::class.java)

        // 请求用户唯一ID
        scope.launch {
            // The launched coroutine runs on the main dispatcher, and each fetch switches to IO by
            // itself. The non-null assertion holds because the entry point rejected a blank
            // agentNo.
            val userId = getEncryptedUserId(shareApi, shareParams.agentNo!!, callback)
            // A null here means getEncryptedUserId has already reported the failure, so returning
            // without a callback avoids a second onShareFinish.
            if (userId.isNullOrBlank()) {
                return@launch
            }

            // 请求小程序显示数据
            when (shareParams.businessType) {
                // The cast holds because the entry point rejected type 1 without ProposalMetadata.
                // The user id must be set before getShareInfo runs, because that method sends this
                // same metadata object in its request.
                1 -> (shareParams.metadata as ProposalMetadata).apply {
                    this.userId = userId
                }
            }

            // Each step returns null only after reporting its own error, so a failure ends the
            // chain with one onShareFinish. A missing imageData is passed on as an empty-string
            // URL.
            val shareInfo = getShareInfo(shareApi, shareParams, callback) ?: return@launch
            // 请求小程序封面
            val thumbData = getThumbData(shareApi, shareInfo.imageData ?: "", callback) ?: return@launch
            // 调用微信SDK分享
            shareWxMiniProgram(wxapi, shareInfo, thumbData, callback)
        }
    }

    /***************************************** 网络请求方法 *******************************************/

    /**
     *  获取用户唯一ID
     *  @param shareApi ShareApi
     *  @param callback [ShareCallback]
     *  @return String  用户唯一ID
     */
    suspend fun getEncryptedUserId(shareApi: ShareApi, agentNo: String, callback: ShareCallback?): String? {
        // The response is unwrapped in three layers: the HTTP status, the service envelope
        // (isSuccess, code, message) and the inner model (isSuccess, result, resultMessage). A
        // failing layer throws, and the catch turns the exception into ERROR_REQUEST_USER_ID. The
        // result is either the non-blank content string or null.
        return withContext(Dispatchers.IO) {
            try {
                val response = shareApi.fetchUserAdvice(UserIdRequest(agentNo))
                if (!response.isSuccessful) {
                    throw HttpException(response)
                } else {
                    // Exception code 1 marks checks made on the client, such as an empty body;
                    // server failures carry the server's own code instead.
                    val serviceResponse = response.body() ?: let {
                        throw ServiceException(exceptionCode = 1, exceptionMessage = "获取用户ID响应体为空")
                    }
                    if (!serviceResponse.isSuccess) {
                        throw ServiceException(exceptionCode = serviceResponse.code, exceptionMessage = serviceResponse.message)
                    } else {
                        val baseModel = serviceResponse.content ?: let {
                            throw ServiceException(exceptionCode = 1, exceptionMessage = "获取用户ID外层content为空")
                        }
                        if (!baseModel.isSuccess) {
                            throw ServiceException(exceptionCode = baseModel.result.toInt(), exceptionMessage = baseModel.resultMessage)
                        } else {
                            if (baseModel.content.isNullOrBlank()) {
                                throw ServiceException(exceptionCode = 1, exceptionMessage = "用户ID为空")
                            }
                            baseModel.content
                        }
                    }
                }
            } catch (throwable: Throwable) {
                // The callback always runs on the main thread. The message is written into the
                // ShareResult.ERROR_REQUEST_USER_ID value itself before that value is passed, so
                // it holds the text of the latest failure; for example, an HTTP 502 gives "服务器访问异常
                // code：502".
                withContext(Dispatchers.Main) {
                    callback?.onShareFinish(ShareResult.ERROR_REQUEST_USER_ID.apply {
                        message = when (throwable) {
                            is ServiceException -> throwable.message ?: "服务器未知异常"
                            is UnknownHostException -> "域名解析异常"
                            is SocketTimeoutException -> "请求网络超时"
                            is HttpException -> "服务器访问异常 code：${throwable.code()}"
                            is JsonParseException,
                            is ParseException,
                            is JSONException,
                            is JsonIOException -> "数据解析异常"
                            else -> throwable.message ?: "未知异常"
                        }
                    })
                }
                // Null is the failure signal that getMiniProgramInfo checks before going on.
                null
            }
        }
    }

    /**
     *  获取小程序显示数据
     *  @param shareApi      ShareApi
     *  @param shareParams   [ShareParams]
     *  @param callback      [ShareCallback]
     *  @return ShareInfoModel   小程序显示数据
     */
    suspend fun getShareInfo(shareApi: ShareApi, shareParams: ShareParams, callback: ShareCallback?): ShareInfoModel? {
        return withContext(Dispatchers.IO) {
            // roomType carries businessType, and metadata is the same object that
            // getMiniProgramInfo has already filled with the userId.
            val request = ServiceRequest<ShareMetadata>().apply {
                biz = ServiceRequest.BusinessModel<ShareMetadata>().apply {
                    roomType = shareParams.businessType
                    metadata = shareParams.metadata
                }
            }
            try {
                val response = shareApi.fetchSharingInfo(request)

                if (!response.isSuccessful) {
                    throw HttpException(response)
                } else {
                    val serviceResponse = response.body() ?: let {
                        throw ServiceException(exceptionCode = 1, exceptionMessage = "获取小程序信息响应体为空")
                    }
                    if (!serviceResponse.isSuccess) {
                        throw ServiceException(exceptionCode = serviceResponse.code, exceptionMessage = serviceResponse.message)
                    } else {
                        val baseModel = serviceResponse.content ?: let {
                            throw ServiceException(exceptionCode = 1, exceptionMessage = "获取小程序信息外层content为空")
                        }
                        if (!baseModel.isSuccess) {
                            throw ServiceException(exceptionCode = baseModel.result.toInt(), exceptionMessage = baseModel.resultMessage)
                        } else {
                            (baseModel.content as ShareInfoModel?) ?: let {
                                throw ServiceException(exceptionCode = 1, exceptionMessage = "小程序信息为空")
                            }
                        }
                    }
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    callback?.onShareFinish(ShareResult.ERROR_REQUEST_SHARE_INFO.apply {
                        message = when (throwable) {
                            is ServiceException -> throwable.message ?: "服务器未知异常"
                            is UnknownHostException -> "域名解析异常"
                            is SocketTimeoutException -> "请求网络超时"
                            is HttpException -> "服务器访问异常 code：${throwable.code()}"
                            is JsonParseException,
                            is ParseException,
                            is JSONException,
                            is JsonIOException -> "数据解析异常"
                            else -> throwable.message ?: "未知异常"
                        }
                    })
                }
                null
            }
        }
    }

    /**
     *  获取小程序封面数据
     *  @param shareApi      ShareApi
     *  @param thumbUrl      小程序封面
     *  @param callback      [ShareCallback]
     *  @return ByteArray    小程序封面数据
     */
    suspend fun getThumbData(shareApi: ShareApi, thumbUrl: String, callback: ShareCallback?): ByteArray? {
        return withContext(Dispatchers.IO) {
            try {
                // The cover is fetched through the same client as the other requests, so the same
                // timeouts, interceptors and logging apply.
                val response = shareApi.downloadUrl(thumbUrl)
                if (!response.isSuccessful) {
                    throw HttpException(response)
                } else {
                    response.body()?.let {
                        with(it.bytes()) {
                            // The whole body is read into memory before the check. The limit is
                            // 128 * 1024 = 131072 bytes, so a 140000-byte image fails and a
                            // 131072-byte image passes.
                            if (size > 128 * 1024) {
                                throw ServiceException(exceptionCode = 1, exceptionMessage = "小程序消息封面图片大于128K")
                            }
                            this
                        }
                    } ?: let {
                        // A null body reaches this throw and is reported as
                        // ERROR_REQUEST_THUMB_DATA with this message.
                        throw ServiceException(exceptionCode = 1, exceptionMessage = "获取小程序消息封面图片失败")
                    }
                }
            } catch (throwable: Throwable) {
                withContext(Dispatchers.Main) {
                    callback?.onShareFinish(ShareResult.ERROR_REQUEST_THUMB_DATA.apply {
                        message = when (throwable) {
                            is ServiceException -> throwable.message ?: "服务器未知异常"
                            is UnknownHostException -> "域名解析异常"
                            is SocketTimeoutException -> "请求网络超时"
                            is HttpException -> "服务器访问异常 code：${throwable.code()}"
                            is JsonParseException,
                            is ParseException,
                            is JSONException,
                            is JsonIOException -> "数据解析异常"
                            else -> throwable.message ?: "未知异常"
                        }
                    })
                }
                null
            }
        }
    }

    /**
     *  调用微信SDK进行微信小程序分享
     *  @param wxapi         [IWXAPI]
     *  @param shareInfo     [ShareInfoModel]
     *  @param thumbData     [ByteArray]
     *  @param callback      [ShareCallback]
     */
    private fun shareWxMiniProgram(
        wxapi: IWXAPI,
        shareInfo: ShareInfoModel,
        thumbData: ByteArray,
        callback: ShareCallback?
    ) {
        // The mini-program fields are copied unchanged from the share-info response. This runs on
        // the main thread, after all three fetches have succeeded.
        WXMiniProgramObject().apply {
            webpageUrl = shareInfo.webpageUrl
            miniprogramType = shareInfo.miniprogramType
            userName = shareInfo.userName
            path = shareInfo.path
            withShareTicket = shareInfo.isWithShareTicket
        }.also { miniProgram ->
            val mediaMsg = WXMediaMessage(miniProgram)
            mediaMsg.title = shareInfo.title
            mediaMsg.description = shareInfo.desc
            mediaMsg.thumbData = thumbData

            val req = SendMessageToWX.Req()
            // The transaction id is made distinct by the current time in milliseconds; for
            // example, 123456 gives "miniProgram123456".
            req.transaction = "miniProgram${System.currentTimeMillis()}"
            req.message = mediaMsg
            req.scene = SendMessageToWX.Req.WXSceneSession // 目前只支持会话

            wxapi.sendReq(req)
            // SUCCESS is reported right after sendReq, without waiting for WeChat's own response
            // to the share.
            callback?.onShareFinish(ShareResult.SUCCESS)
        }
    }
}
