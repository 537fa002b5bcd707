/*
 * Serves the web page's JavaScript bridge calls for routing, sharing, opening mini programs,
 * timestamps and same-screen RTC sessions; each method is registered under the handlerName in its
 * @RegisterHandler annotation. Each handler takes the page's raw JSON string, parses it with
 * fastjson, calls a native service and, where it answers, sends a JSON string back through
 * CallBackFunction, mostly with "state" set to "1" or "0". All handlers share the context stored
 * by init, so init must run before any handler is called. The same-screen flow runs in steps: the
 * page asks for a user id, then starts RTC, which first requests permissions and only then starts
 * the engine, and finally releases it.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.UrlSuffixHelper;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.syncit.rtc.entity.ProposalRtcMetadata;
import com.calvatra.syncit.rtc.facade.callback.OnRequestUserIdCallback;
import com.calvatra.syncit.rtc.facade.callback.RtcCallback;
import com.calvatra.syncit.rtc.facade.callback.RtcErrorInfo;
import com.calvatra.syncit.rtc.launcher.RtcClient;
import com.calvatra.syncit.rtc.launcher.RtcParams;
import com.calvatra.syncit.share.ShareClient;
import com.calvatra.syncit.share.ShareParams;
import com.calvatra.syncit.share.api.model.ProposalMetadata;
import com.calvatra.syncit.share.callback.ShareCallback;
import com.calvatra.syncit.share.callback.ShareResult;
import com.calvatra.tencentkit.wechat.miniprogram.MiniProgramShare;
import com.calvatra.tencentkit.wechat.miniprogram.WxMiniProgramInfo;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import logging.core.Logger;

public class BizHandler implements IBridgeHandlerProvider {
    /**
     * Set only by init and used for navigation, sharing, loading dialogs and permission requests;
     * the RTC path casts it to FragmentActivity, so it must be an activity context for that
     * handler.
     */
    private Context mContext;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    public void init(Context context, EbizWebView webView) {
        mContext = context;
    }

    /**
     * 路由跳转
     */
    @RegisterHandler(desc = "路由跳转", handlerName = "bridge")
    public void registerNavigateHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---BRIDGE--->data=%s", data);
        // Null or empty data skips navigation and answers state "0" with an error message.
        if (!TextUtils.isEmpty(data)) {
            EbizRoute ebizRoute = JSON.parseObject(data, EbizRoute.class);
            RouteManager.getInstance().navigation(mContext, ebizRoute);
            // State "1" is sent right after navigation is called; the navigation outcome is not
            // checked.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", "1");
            function.onCallBack(jsonObject.toJSONString());
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", "0");
            jsonObject.put("error", "路由参数为空");
            function.onCallBack(jsonObject.toJSONString());
        }
    }

    /**
     * 分享
     */
    @RegisterHandler(desc = "微信分享", handlerName = "share")
    public void registerShareHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---SHARE--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            // Parses the same EbizRoute shape as the "bridge" handler and sends the share request
            // through route navigation.
            EbizRoute ebizRoute = JSON.parseObject(data, EbizRoute.class);
            RouteManager.getInstance().navigation(mContext, ebizRoute);
        }
    }

    /**
     * 分享微信小程序消息建桥
     */
    @RegisterHandler(desc = "分享微信小程序", handlerName = "shareMiniProgram")
    public void registerShareMiniProgramHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---SHARE_MINI_PROGRAM--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            WxMiniProgramInfo wxMiniProgramInfo = JSON.parseObject(data, WxMiniProgramInfo.class);
            // The page link gets the login suffix before the share is built.
            wxMiniProgramInfo.webpageUrl = UrlSuffixHelper.appendLoginSuffix(wxMiniProgramInfo.webpageUrl);

            // Only a path carrying an embedded return_url is rewritten; a null path or one without
            // it is passed on unchanged.
            if (wxMiniProgramInfo.path != null && wxMiniProgramInfo.path.contains("return_url=")) {
                // The +11 skips the 11 characters of "return_url=". For
                // "pages/a?return_url=https%3A%2F%2Fx.com" tempUrl becomes "https%3A%2F%2Fx.com":
                // everything after the marker to the end, including any parameters that follow it.
                String tempUrl = wxMiniProgramInfo.path.substring(wxMiniProgramInfo.path.indexOf("return_url=") + 11);
                try {
                    // Decode, add the login suffix, then encode again, so the value stays one
                    // encoded query parameter inside the path.
                    String newUrl = URLDecoder.decode(tempUrl, "UTF-8");
                    String appendUrl = UrlSuffixHelper.appendLoginSuffix(newUrl);
                    String encodeResult = URLEncoder.encode(appendUrl, "UTF-8");
                    // String.replace swaps every occurrence of tempUrl in the path, not just the
                    // one after return_url=.
                    wxMiniProgramInfo.path = wxMiniProgramInfo.path.replace(tempUrl, encodeResult);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            String wxAppId = RouteManager.getInstance().getAppConfigService().getAppConfig().getWxAppId();
            MiniProgramShare.shareMiniProgram(mContext, wxAppId, wxMiniProgramInfo, (resultCode, resultMessage) -> {
                JSONObject jsonObject = new JSONObject();
                // Result code 1000 maps to state "1"; any other code maps to state "0" and passes
                // the result message on as errorMessage.
                if (resultCode == 1000) {
                    jsonObject.put("state", "1");
                } else {
                    jsonObject.put("state", "0");
                    jsonObject.put("errorMessage", resultMessage);
                }
                function.onCallBack(jsonObject.toJSONString());
            });
        }
    }

    /**
     * 打开微信小程序
     */
    @RegisterHandler(desc = "打开微信小程序", handlerName = "launchMiniProgram")
    public void registerLaunchMiniProgramHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---LAUNCH_MINI_PROGRAM--->data=%s", data);
        // Created before the branch so the async callback and the empty-data path both fill the
        // same object.
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            WxMiniProgramInfo wxMiniProgramInfo = JSON.parseObject(data, WxMiniProgramInfo.class);
            String wxAppId = RouteManager.getInstance().getAppConfigService().getAppConfig().getWxAppId();
            MiniProgramShare.launchMiniProgram(mContext, wxAppId, wxMiniProgramInfo, (code, result) -> {
                if (code == 1000) {
                    jsonObject.put("state", "1");
                } else {
                    jsonObject.put("state", "0");
                    jsonObject.put("errorMessage", result);
                }
                function.onCallBack(jsonObject.toJSONString());
            });
        } else {
            jsonObject.put("state", "0");
            jsonObject.put("errorMessage", "分享参数不可为空");
            function.onCallBack(jsonObject.toJSONString());
        }
    }

    /**
     * 更新消息角标
     */
    @RegisterHandler(desc = "更新消息角标", handlerName = "update_message_badge")
    public void registerUpdateMessageBadge(String data, CallBackFunction function) {
        // Ignores data and never answers the page; it opens the message center on whichever
        // activity is currently on top.
        RouteManager.getInstance().getMessageService().openMessageCenter(com.blankj.utilcode.util.ActivityUtils.getTopActivity());
    }

    /**
     * 获取时间戳
     */
    @RegisterHandler(handlerName = "getTimestamp")
    public void registerGetTimestampHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---GET_TIMESTAMP--->data=%s", data);
        JSONObject jsonObject = new JSONObject();
        // The value comes from AppCache, so its clock source is decided there and not here.
        jsonObject.put("timestamp", AppCache.getCurrentTimestamp());
        function.onCallBack(jsonObject.toJSONString());
    }

    /**
     * 同屏分享
     */
    @RegisterHandler(handlerName = "sameScreenShare")
    public void registerSameScreenShareHandler(String data, CallBackFunction function) {
        // Null or empty data returns without calling back, so the page gets no answer.
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = JSON.parseObject(data);
            String baseUrl = obj.getString("baseUrl");
            String agentNo = obj.getString("agentNo");
            String proposalNo = obj.getString("proposalNo");
            String shareUrl = obj.getString("shareUrl");
            AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();

            // 使用构造者模式生成ShareParams
            ShareParams shareParams = new ShareParams.Builder(appConfig.getWxAppId(), baseUrl, agentNo)
                    .proposalMetadata(new ProposalMetadata(proposalNo, shareUrl))
                    .buildProposalParams();
            ShareClient.shareWxMiniProgram(mContext, shareParams, new ShareCallback() {
                @Override
                public void onShareStart() {
                    // The loading indicator is shown only when the context is an EbizBaseActivity;
                    // any other context shares without it.
                    if (mContext instanceof EbizBaseActivity) {
                        ((EbizBaseActivity) mContext).showLoading();
                    }
                }

                @Override
                public void onShareFinish(ShareResult shareResult) {
                    if (mContext instanceof EbizBaseActivity) {
                        ((EbizBaseActivity) mContext).hideLoading();
                    }
                    // This handler answers with the key "result" instead of "state", so the page
                    // must read "result" for this call.
                    if (shareResult == ShareResult.SUCCESS) {
                        ToastUtils.showShort("分享成功");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "1");
                        function.onCallBack(jsonObject.toJSONString());
                    } else {
                        ToastUtils.showShort("code: " + shareResult.getCode() + ", message: " +
                                shareResult.getMessage());
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("result", "0");
                        jsonObject.put("errorMessage", shareResult.getMessage());
                        function.onCallBack(jsonObject.toJSONString());
                    }
                }
            });
        }
    }

    /**
     * H5 向RTC客户端请求userId
     */
    @RegisterHandler(handlerName = "sameScreenGetUserId")
    public void registerSameScreenGetUserIdHandler(String data, CallBackFunction function) {
        // Empty data sends no answer; the page only hears back once getRtcUserId reports through
        // its callback.
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = JSON.parseObject(data);
            String baseUrl = obj.getString("baseUrl");
            String agentNo = obj.getString("agentNo");
            RtcClient.getRtcUserId(mContext, baseUrl, agentNo, new OnRequestUserIdCallback() {
                @Override
                public void onSuccess(String userId) {
                    JSONObject jsonObject = new JSONObject();
                    // Success answers with only "userId"; failure answers with "state" "0" and
                    // errorMessage, and also shows a toast.
                    jsonObject.put("userId", userId);
                    function.onCallBack(jsonObject.toJSONString());
                }

                @Override
                public void onError(RtcErrorInfo errorInfo) {
                    ToastUtils.showShort("code: " + errorInfo.getCode() + ", message: " + errorInfo.getMessage());
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("state", "0");
                    jsonObject.put("errorMessage", errorInfo.getMessage());
                    function.onCallBack(jsonObject.toJSONString());
                }
            });
        }
    }

    /**
     * 启动同屏RTC服务
     */
    @RegisterHandler(handlerName = "sameScreenRtcStart")
    public void registerSameScreenRtcStartHandler(String data, CallBackFunction function) {
        if (!TextUtils.isEmpty(data)) {
            JSONObject obj = JSON.parseObject(data);
            String userId = obj.getString("userId");
            String baseUrl = obj.getString("baseUrl");
            String proposalNo = obj.getString("proposalNo");
            // The userId is expected to be the one returned earlier by sameScreenGetUserId.
            RtcParams rtcParams = new RtcParams.Builder(baseUrl, userId)
                    .proposalMetadata(new ProposalRtcMetadata(proposalNo))
                    .buildProposalParams();
            // The engine is started only after permissions are granted; this handler never answers
            // the page, and the outcome appears only as toasts.
            requestPermission(rtcParams);
        }
    }

    /**
     * 申请webRtcClient必要权限：相机、麦克风、存储
     */
    private void requestPermission(RtcParams rtcParams) {
        // The cast throws ClassCastException if mContext is not a FragmentActivity.
        ARouteServiceCenter.getPermissionService()
                .requestPermissionForResult((FragmentActivity) mContext, "用于同屏及音视频通话功能", new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                startRtcEngine(rtcParams);
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissions) {
                // On denial the engine is not started and the page is not told; the user only sees
                // the toast.
                ToastUtils.showShort("获取相机或麦克风、存储权限失败，请开启权限后再试");
            }
        });
    }

    /**
     * 启动同屏rtc服务
     */
    private void startRtcEngine(RtcParams rtcParams) {
        // Success or failure is shown as a toast and is not reported back to the page.
        RtcClient.startRtcEngine(mContext, rtcParams, new RtcCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort("初始化成功");
            }

            @Override
            public void onError(RtcErrorInfo errorInfo) {
                ToastUtils.showShort("初始化失败，" + "code: " + errorInfo.getCode() + ", message: " + errorInfo.getMessage());
            }
        });
    }

    /**
     * 释放同屏rtc服务
     */
    @RegisterHandler(handlerName = "sameScreenRtcRelease")
    public void registerSameScreenRtcReleaseHandler(String data, CallBackFunction function) {
        // Runs whatever data holds and sends no answer.
        RtcClient.release();
    }
}
