/*
 * Connects the web page to VcsKit, working on records identified by a transaction number. Three
 * handlers pass the raw payload, unparsed, to RouteManager.navigationVcsKit under their own action
 * name; the rest call VcsKitFacade and reply with a JSON object through the callback. The delete,
 * preview and reject-reason handlers first check that transactionNo is present and otherwise reply
 * state "0" with an error message, while getSLObjectID reads orderNo instead. init stores the
 * Context, which handlers cast to Activity, ComponentActivity, FragmentActivity or
 * EbizBaseActivity, so the host must satisfy each cast a given call makes.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.app.Activity;
import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.utils.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.vcskit.api.VcsKitFacade;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import logging.core.Logger;

public class VcsHandler implements IBridgeHandlerProvider {

    /**
     * JSON key read by the delete, preview and reject-reason handlers; getSLObjectID uses
     * "orderNo" instead.
     */
    private static final String TRANSACTION_NO = "transactionNo";

    /**
     * Host context from init, shared by all handlers and cast per call.
     */
    private Context context;

    @Override
    public void init(Context context, EbizWebView webView) {
        this.context = context;
    }

    @RegisterHandler(handlerName = "vcs_create")
    public void registerVcsCreateHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---VCS_CREATE--->data=%s", data);
        // The payload is forwarded unparsed and no reply is sent; the action string selects the
        // VcsKit route.
        RouteManager.getInstance().navigationVcsKit((Activity) context, "vcs_create", data);
    }

    @RegisterHandler(handlerName = "vcs_record")
    public void registerVcsRecordHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---VCS_RECORD--->data=%s", data);
        RouteManager.getInstance().navigationVcsKit((Activity) context, "vcs_record", data);
    }

    @RegisterHandler(handlerName = "vcs_reject")
    public void registerVcsRejectHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---VCS_REJECT--->data=%s", data);
        RouteManager.getInstance().navigationVcsKit((Activity) context, "vcs_reject", data);
    }

    @RegisterHandler(handlerName = "queryVcsNotUploadTransactionNos")
    public void registerVcsQueryNotUploadTransactionNoHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---queryVcsNotUploadTransactionNos--->data=%s", data);
        // The reply is sent from the facade's callback, with the list it supplies placed under
        // transactionNos. The Java lambda implements a Kotlin function returning Unit, so it
        // returns null.
        VcsKitFacade.queryNotUploadTransactionNos((ComponentActivity) context, strings -> {
            JSONObject result = new JSONObject();
            result.put("transactionNos", strings);
            function.onCallBack(result.toString());
            return null;
        });
    }

    /**
     * 获取objectID
     */
    @RegisterHandler(handlerName = "getSLObjectID")
    public void registerGetSLObjectIDHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---getSLObjectID--->data=%s", data);
        JSONObject dataObj = JSON.parseObject(data);
        // A null parse result, for example from null data, is answered with an empty object {} and
        // no lookup.
        if (dataObj == null) {
            function.onCallBack(new JSONObject().toString());
            return;
        }
        String transactionNo = dataObj.getString("orderNo");
        // The reply echoes the orderNo sent by the page alongside the object ID the facade
        // returns, e.g. {"orderNo":"A1","objectID":...}.
        VcsKitFacade.queryObjectIdByTransactionNo(context, transactionNo, s -> {
            JSONObject result = new JSONObject();
            result.put("orderNo", transactionNo);
            result.put("objectID", s);
            function.onCallBack(result.toString());
            return null;
        });
    }

    /**
     * 删除双录交易缓存数据
     */
    @RegisterHandler(handlerName = "deleteVcsTransactionData")
    public void registerDeleteVcsTransactionDataHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---deleteVcsTransactionData--->data=%s", data);
        // One result object serves both the early failure replies and the later facade callback.
        JSONObject result = new JSONObject();
        // An empty payload and a payload whose transactionNo is missing or blank produce the same
        // failure. For example, {"transactionNo":""} replies {"state":"0","errorMessage":...}.
        if (TextUtils.isEmpty(data)) {
            result.put("state", "0");
            result.put("errorMessage", "保险单号为空");
            function.onCallBack(result.toString());
            return;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString(TRANSACTION_NO))) {
            result.put("state", "0");
            result.put("errorMessage", "保险单号为空");
            function.onCallBack(result.toString());
            return;
        }
        String transactionNo = jsonObject.getString(TRANSACTION_NO);
        VcsKitFacade.deleteTransactionData((ComponentActivity) context, transactionNo, (b, msg) -> {
            // Boolean.TRUE.equals treats a null flag from Kotlin as failure instead of unboxing
            // it. On failure, the facade's message is passed through.
            if (Boolean.TRUE.equals(b)) {
                result.put("state", "1");
            } else {
                result.put("state", "0");
                result.put("errorMessage", msg);
            }
            function.onCallBack(result.toString());
            return null;
        });
    }

    /**
     * 打开双录视频预览页面
     */
    @RegisterHandler(handlerName = "openVcsVideoPreviewPage")
    public void registerOpenVcsVideoPreviewPageHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---openVcsVideoPreviewPage--->data=%s", data);
        JSONObject resultObj = new JSONObject();
        // Storage permission is requested before the payload is checked, so even invalid data
        // prompts for permission. Every branch of both callbacks then replies exactly once.
        ARouteServiceCenter.getPermissionService().requestStoragePermission((FragmentActivity) context, "读取手机本地缓存、用于播放双录视频数据",
                new PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        if (TextUtils.isEmpty(data)) {
                            resultObj.put("state", "0");
                            resultObj.put("errorMessage", "保险单号为空");
                            function.onCallBack(resultObj.toString());
                            return;
                        }

                        JSONObject jsonObject = JSON.parseObject(data);
                        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString(TRANSACTION_NO))) {
                            resultObj.put("state", "0");
                            resultObj.put("errorMessage", "保险单号为空");
                            function.onCallBack(resultObj.toString());
                            return;
                        }
                        String transactionNo = jsonObject.getString(TRANSACTION_NO);
                        VcsKitFacade.openVideoPreviewPage((ComponentActivity) VcsHandler.this.context, transactionNo);
                        // State "1" only confirms that the preview page was asked to open; nothing
                        // reports when it closes.
                        resultObj.put("state", "1");
                        function.onCallBack(resultObj.toString());
                    }

                    @Override
                    public void onRequestPermissionFailure(List<Permission> failPermissions) {
                        resultObj.put("state", "0");
                        resultObj.put("errorMessage", "获取存储权限失败");
                        function.onCallBack(resultObj.toString());
                    }
                });
    }

    /**
     * 打开双录驳回原因页面
     */
    @RegisterHandler(handlerName = "openVcsRejectReasonPage")
    public void registerOpenVcsRejectReasonPageHandler(String data, CallBackFunction function) {
        Logger.log("WebView----registerHandler---openVcsRejectReasonPage--->data=%s", data);
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty(data)) {
            result.put("state", "0");
            result.put("errorMessage", "保险单号为空");
            function.onCallBack(result.toString());
            return;
        }

        JSONObject jsonObject = JSON.parseObject(data);
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString(TRANSACTION_NO))) {
            result.put("state", "0");
            result.put("errorMessage", "保险单号为空");
            function.onCallBack(result.toString());
            return;
        }
        String transactionNo = jsonObject.getString(TRANSACTION_NO);
        // The facade reports loading changes through this function. true shows and false hides the
        // host's loading indicator, which requires the context to be an EbizBaseActivity.
        VcsKitFacade.openRebutReasonPage((ComponentActivity) context, transactionNo, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loading) {
                EbizBaseActivity baseActivity = (EbizBaseActivity) VcsHandler.this.context;
                if (loading) {
                    baseActivity.showLoading();
                } else {
                    baseActivity.hideLoading();
                }
                return null;
            }
        });
        // The success reply is sent straight after the open request, without waiting for any
        // loading callback.
        result.put("state", "1");
        function.onCallBack(result.toString());
    }
}
