/*
 * Exposes device utilities to the web page: location, contact picking, phone calls and SMS, file
 * and video downloads, event tracking and a notification-permission check. init stores the
 * Context, which the handlers cast to FragmentActivity (saveVideo casts to EbizBaseActivity)
 * before use, so the WebView must be hosted by such an activity. Handlers that need runtime
 * permissions go through the permission service and do their work only in the success callback; a
 * denial shows a toast without calling the page back. Replies, where sent, are JSON strings: a
 * serialized LocationResult with state 1 or 0, a "1"/"0" state for notifications, and code/tip for
 * video saving.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.analytics.AnalyticsUtils;
import com.dalvevio.msp.commonsdk.base.EbizBaseActivity;
import com.dalvevio.msp.commonsdk.helper.DownloadHelper;
import com.dalvevio.msp.commonsdk.helper.PushNotificationHelper;
import com.dalvevio.msp.commonsdk.helper.SystemActionHelper;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.service.DownloadFileService;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.calvatra.bdlocation.BdLocationManager;
import com.calvatra.bdlocation.LocationResult;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;
import java.util.Map;

import logging.core.Logger;

/**
 * 工具类Handler 拨打电话，发送短信，获取联系人，下载文件等
 */

public class UtilHandler implements IBridgeHandlerProvider {
    /**
     * Set in init and read by every handler.
     */
    private Context mContext;

    /**
     * Uses the runtime class name, so log tags follow subclasses.
     */
    private String TAG = getClass().getSimpleName();

    @Override
    public void init(Context context, EbizWebView webView) {
        mContext = context;
    }


    @RegisterHandler(desc = "定位获取位置", handlerName = "getLocation")
    public void registerLocationHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---GET_LOCATION--->data=%s", data);
        // Throws ClassCastException before any permission prompt if the hosting context is not a
        // FragmentActivity.
        FragmentActivity activity = (FragmentActivity) mContext;
        // Location and phone permissions are requested together with one rationale text. The
        // location lookup, and so the reply to the page, runs only from the success callback.
        ARouteServiceCenter.getPermissionService()
                .requestLocationAndPhonePermission(activity, "获取您的位置信息，用于考勤打卡等操作",
                        new PermissionCallback() {
                            @Override
                            public void onRequestPermissionSuccess() {
                                getLocation(function);
                            }

                            @Override
                            public void onRequestPermissionFailure(List<Permission> failPermissions) {
                                // On denial only a toast is shown, and function is not invoked
                                // here.
                                ToastUtils.showShort("定位或电话权限被拒绝，请您开启权限后再试");
                            }
                        });
    }

    @RegisterHandler(handlerName = "contactList")
    public void registerContactHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---CONTACT_LIST--->data=%s", data);
        FragmentActivity activity = (FragmentActivity) mContext;
        // This handler only opens the contact picker; no picked contact is sent through function
        // here.
        SystemActionHelper.pickContact(activity);
    }

    /**
     * 拨打电话或发送短信
     *
     * @param data     "{'system':'tel','number':'tel xxxx'}"  拨打电话
     *                 "{'system':'sms','number':'tel xxxx'}"  发送短信
     */
    @RegisterHandler(desc = "", handlerName = "callSystem")
    public void registerPhoneAndSmsHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---CALl_SYSTEM--->data=%s", data);
        // Empty data and an empty number end the call silently, and a system value other than
        // "tel" or "sms" is ignored. For example, {"system":"sms","number":"123"} opens an SMS to
        // 123, while {"system":"mail","number":"123"} does nothing.
        if (!TextUtils.isEmpty(data)) {
            JSONObject jObj = JSON.parseObject(data);
            String system = jObj.getString("system");
            String phone = jObj.getString("number");
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            if ("tel".equals(system)) {
                SystemActionHelper.callPhone((FragmentActivity) mContext, phone);
            } else if ("sms".equals(system)) {
                SystemActionHelper.sendSms((FragmentActivity) mContext, phone);
            }
        }
    }

    @RegisterHandler(desc = "", handlerName = "download")
    public void registerDownLoadHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---DOWNLOAD--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            // The payload is mapped onto RouteExtraModel, of which downloadFile reads only the
            // name and url.
            RouteExtraModel jsonObject = JSON.parseObject(data, RouteExtraModel.class);
            downloadFile((FragmentActivity) mContext, jsonObject);
        }
    }

    /**
     * 数据采集
     */
    @RegisterHandler(desc = "数据采集", handlerName = "trackEvent")
    public void registerTrackHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---TRACK_EVENT--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            // eventParams is optional. When it is absent, params stays null and the event is
            // tracked without parameters, e.g. {"eventId":"open"} leads to trackEvent(context,
            // "open", null). When it is present, the JSONObject's inner map is passed on.
            JSONObject jObj = JSON.parseObject(data);
            String event = jObj.getString("eventId");
            JSONObject paramsObj = jObj.getJSONObject("eventParams");
            Map<String, Object> params = null;
            if (paramsObj != null) {
                params = paramsObj.getInnerMap();
            }
            AnalyticsUtils.getInstance().trackEvent(mContext, event, params);
        }
    }

    @RegisterHandler(handlerName = "checkNotificationPermission")
    public void registerPushNotificationHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---CHECK_NOTIFICATION_PERMISSION--->data=%s", data);
        FragmentActivity activity = (FragmentActivity) mContext;
        // The boolean is mapped to the string "1" or "0" under "state", the same convention the
        // token check reply uses.
        boolean enabled = PushNotificationHelper.INSTANCE.isNotificationEnabled(activity);
        JSONObject result = new JSONObject();
        result.put("state", enabled ? "1" : "0");
        function.onCallBack(result.toJSONString());
    }

    @RegisterHandler(handlerName = "saveVideo")
    public void registerSaveVideoHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---SAVE_VIDEO--->data=%s", data);
        // The cast runs before the empty check, so the host must be an EbizBaseActivity even when
        // data is empty.
        EbizBaseActivity activity = (EbizBaseActivity) mContext;
        if (!TextUtils.isEmpty(data)) {
            // A missing videoUrl key gives null, which is passed on to the download unchanged.
            String videoUrl = JSON.parseObject(data).getString("videoUrl");
            ARouteServiceCenter.getPermissionService().requestStoragePermission(activity, "用于保存视频文件",
                    new PermissionCallback() {
                        @Override
                        public void onRequestPermissionSuccess() {
                            // The download starts only after storage permission is granted. Its
                            // outcome is reported as code "0" or "1" with a tip text.
                            DownloadHelper.downloadVideo(activity, videoUrl, new DownloadHelper.Callback() {
                                @Override
                                public void onError(Throwable t) {
                                    JSONObject result = new JSONObject();
                                    result.put("code", "0");
                                    result.put("tip", "保存失败");
                                    function.onCallBack(result.toJSONString());
                                }

                                @Override
                                public void onSuccess(String path) {
                                    // Registers the saved file with the media store as video/mp4
                                    // so gallery apps can list it. The scan completes
                                    // asynchronously, and the success reply below is sent without
                                    // waiting for it.
                                    MediaScannerConnection.scanFile(activity, new String[]{path}, new String[]{"video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                            // The completion callback only logs; it does not
                                            // affect the reply.
                                            Logger.tag(TAG).log("相册刷新成功");
                                        }
                                    });
                                    JSONObject result = new JSONObject();
                                    result.put("code", "1");
                                    result.put("tip", "保存成功");
                                    function.onCallBack(result.toJSONString());
                                }
                            });
                        }

                        @Override
                        public void onRequestPermissionFailure(List<Permission> failPermissions) {
                            ToastUtils.showShort("储存权限被拒绝，请您开启权限后再试");
                        }
                    });
        }
    }

    /**
     * On success, the result from the location manager is marked with state 1 and serialized
     * whole. On failure, the error code is discarded and a fresh LocationResult is sent with only
     * its state set to 0.
     */
    private void getLocation(CallBackFunction function) {
        // 获取位置信息
        BdLocationManager.getInstance().startLocation(new BdLocationManager.LocationCallback() {
            @Override
            public void locationSuccess(LocationResult locationResult) {
                locationResult.setState(1);
                function.onCallBack(JSON.toJSONString(locationResult));
            }

            @Override
            public void locationFailure(int code) {
                LocationResult errorLocationResult = new LocationResult();
                errorLocationResult.setState(0);
                function.onCallBack(JSON.toJSONString(errorLocationResult));
            }
        });
    }

    /**
     * Starts DownloadFileService only after storage permission is granted, using the model's name
     * and url. The two trailing empty strings are passed as they are.
     */
    private void downloadFile(FragmentActivity activity, final RouteExtraModel extraModel) {
        ARouteServiceCenter.getPermissionService().requestStoragePermission(activity, "写入手机存储，用于保存下载的文件",
                new PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        DownloadFileService.startDownload(activity, extraModel.getName(), extraModel.getUrl(), "", "");
                    }

                    @Override
                    public void onRequestPermissionFailure(List<Permission> failPermissions) {
                        ToastUtils.showShort("设备获取存储权限失败，请您开启权限后再试");
                    }
                });

    }
}
