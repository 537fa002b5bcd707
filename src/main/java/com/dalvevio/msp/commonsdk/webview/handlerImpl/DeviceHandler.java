/*
 * Serves the web page's device-level bridge calls: device details, native alert and confirm
 * dialogs, toasts and runtime permission requests. Each handler is registered under its
 * @RegisterHandler name, parses the page's JSON where it needs it, and answers through
 * CallBackFunction with a JSON string. The two private helpers stamp "state" as "1" or "0" onto a
 * reply and send it, and the dialog handlers answer only when a button is tapped. The context
 * stored by init backs the dialogs and must be a FragmentActivity for permission requests.
 */
package com.dalvevio.msp.commonsdk.webview.handlerImpl;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvevio.msp.commonsdk.helper.DeviceIdHelper;
import com.dalvevio.msp.commonsdk.helper.DeviceUtils;
import com.dalvevio.msp.commonsdk.helper.NetworkHelper;
import com.dalvevio.msp.commonsdk.model.PermissionModel;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.webview.bridgecore.IBridgeHandlerProvider;
import com.dalvevio.msp.commonsdk.webview.bridgecore.RegisterHandler;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.calvatra.arms.base.BaseApplication;
import com.calvatra.permission.PermissionService;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

public class DeviceHandler implements IBridgeHandlerProvider {
    /**
     * Set by init; dialogs are built on it, so it needs to be an activity context.
     */
    private Context mContext;
    private String TAG = getClass().getSimpleName();

    @Override
    public void init(Context context, EbizWebView webView) {
        mContext = context;
    }

    /**
     * 获取设备信息
     */
    @RegisterHandler(desc = "获取手机信息", handlerName = "getDeviceInfo")
    public void registerGetDeviceInfoHandler(String data, CallBackFunction function) {
        // data is only logged here; the reply is built entirely from the device.
        Logger.tag(TAG).log("WebView----registerHandler---GET_DEVICE_INFO--->data=%s", data);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("osType", "Android");
        jsonObject.put("osVersion", com.blankj.utilcode.util.DeviceUtils.getSDKVersionName());
        jsonObject.put("model", com.blankj.utilcode.util.DeviceUtils.getModel());
        // Read through the application context rather than mContext.
        String macAddress = DeviceUtils.getMacAddress(BaseApplication.getContext());
        // This fixed address is sent to the page as an empty string instead of its literal value.
        if ("02:00:00:00:00:00".equals(macAddress)) {
            macAddress = "";
        }
        jsonObject.put("macAddress", macAddress);
        jsonObject.put("networkType", NetworkHelper.getNetworkType());
        jsonObject.put("uuid", DeviceIdHelper.getDeviceId());
        function.onCallBack(jsonObject.toJSONString());
    }

    /**
     * Show alert
     * alert 弹框
     */
    @RegisterHandler(desc = "alert 弹框", handlerName = "alert")
    public void registerAlertHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---ALERT--->data=%s", data);
        // Null or empty data answers state "0" without showing a dialog.
        if (!TextUtils.isEmpty(data)) {
            JSONObject object = JSON.parseObject(data);
            String title = object.getString("title");
            String message = object.getString("message");
            String buttonName = object.getString("buttonName");
            CommonDialog dialog = new CommonDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setSingleButton(buttonName, (d, which) -> {
                        handleSuccessCallBack(function, null);
                        d.dismiss();
                    })
                    .create();
            dialog.show();
        } else {
            handleErrorCallBack(function, null);
        }
    }

    /**
     * confirm 弹框
     */
    @RegisterHandler(desc = "confirm 弹框", handlerName = "confirm")
    public void registerConfirmHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---CONFIRM--->data=%s", data);
        // Shared by both buttons and the empty-data path; a tap adds buttonIndex "0" for the
        // positive button or "1" for the negative one, and then state "1".
        JSONObject obj = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            JSONObject object = JSON.parseObject(data);
            String title = object.getString("title");
            String message = object.getString("message");
            // buttonLabels must be present and hold at least two labels: index 0 names the
            // positive button and index 1 the negative one.
            JSONArray jsonArray = object.getJSONArray("buttonLabels");
            CommonDialog dialog = new CommonDialog.Builder(mContext).setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(jsonArray.getString(0), (d, which) -> {
                        obj.put("buttonIndex",  "0");
                        handleSuccessCallBack(function, obj);
                        d.dismiss();
                    })
                    .setNegativeButton(jsonArray.getString(1), (d, which) -> {
                        obj.put("buttonIndex", "1");
                        handleSuccessCallBack(function, obj);
                        d.dismiss();
                    })
                    .create();
            dialog.show();
        } else {
            handleErrorCallBack(function, obj);
        }
    }

    /**
     * toast 提示
     */
    @RegisterHandler(desc = "toast 提示", handlerName = "toast")
    public void registerToastHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---TOAST--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject rawData = JSON.parseObject(data);
            String text = rawData.getString("text");
            // duration only chooses the toast length. Missing becomes 2 and shows a short toast, 3
            // or more shows a long one, and 2 or less stays short; no answer is sent.
            Integer duration = rawData.getInteger("duration");
            if (null == duration) {
                duration = 2;
            }
            if (duration > 2) {
                ToastUtils.showLong(text);
            } else {
                ToastUtils.showShort(text);
            }
        }
    }

    /**
     * 申请系统权限
     */
    @RegisterHandler(handlerName = "requestPermissions")
    public void registerRequestHandler(String data, CallBackFunction function) {
        Logger.tag(TAG).log("WebView----registerHandler---TOAST--->data=%s", data);
        JSONObject jsonObject = new JSONObject();
        // Null or empty data answers state "0" without asking the user for anything.
        if (TextUtils.isEmpty(data)) {
            jsonObject.put("state", "0");
            function.onCallBack(jsonObject.toJSONString());
            return;
        }
        PermissionService permissionService = ARouteServiceCenter.getPermissionService();
        // data must be a JSON array; each entry's permission and description are resolved through
        // findPermission, in order.
        List<PermissionModel> permissionModels = JSON.parseArray(data, PermissionModel.class);
        List<Permission> permissions = new ArrayList<>();
        for (PermissionModel permissionModel : permissionModels) {
            permissions.add(permissionService.findPermission(permissionModel.getPermission(), permissionModel.getDescription()));
        }
        // The cast throws ClassCastException if mContext is not a FragmentActivity.
        permissionService.requestPermissions((FragmentActivity) mContext, permissions, new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                jsonObject.put("state", "1");
                function.onCallBack(jsonObject.toJSONString());
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissions) {
                jsonObject.put("state", "0");
                // The denied list is serialized to a string first, so it is nested as encoded text
                // inside the reply.
                jsonObject.put("refusedPermissions", JSON.toJSONString(deniedPermissions));
                function.onCallBack(jsonObject.toJSONString());
            }
        });
    }

    /**
     * A null object is replaced by an empty one; "state" is set to "1", overwriting any earlier
     * state key.
     */
    private void handleSuccessCallBack(CallBackFunction function, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("state", "1");
        function.onCallBack(jsonObject.toJSONString());
    }

    /**
     * Mirrors the success helper, setting "state" to "0" on the given or a new object before
     * answering.
     */
    private void handleErrorCallBack(CallBackFunction function, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        jsonObject.put("state", "0");
        function.onCallBack(jsonObject.toJSONString());
    }
}
