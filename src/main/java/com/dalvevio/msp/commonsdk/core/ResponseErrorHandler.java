/*
 * Acts on errors reported to the rx error handling layer. Every error message is logged, and for
 * ServerException the state picks the action. State 10002 starts the login flow through the user
 * info service, and 50003 shows the server's message in a dialog when the message is non-empty.
 * 4036 shows a fixed region notice. Other states and other error types are only logged, and
 * EventBusException also prints its stack trace. Dialogs attach to the current top activity and
 * are built on its UI thread.
 */
package com.dalvevio.msp.commonsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.mvp.ui.dialog.CommonDialog;
import com.dalvevio.msp.commonsdk.route.RouteManager;

import logging.core.Logger;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

import org.greenrobot.eventbus.EventBusException;

/**
 * exception handler
 */

public class ResponseErrorHandler implements ResponseErrorListener {

    @Override
    public void handleResponseError(Context context, Throwable t) {
        Logger.tag("Catch-Error").error(t.getMessage());
        if (t instanceof ServerException) {
            ServerException exception = (ServerException) t;
            if (exception.getState().equals("10002")) {
                RouteManager.getInstance().getUserInfoService().startLogin(context, true);
            } else if (exception.getState().equals("50003")) {
                String exceptionMsg = exception.getMessage();
                if (!TextUtils.isEmpty(exceptionMsg)) {
                    showErrorDialog(exceptionMsg);
                }
            } else if (exception.getState().equals("4036")) {
                showIpRestrictionDialog();
            }
        } else if (t instanceof EventBusException) {
            t.printStackTrace();
        }
    }

    private void showErrorDialog(String msg) {
        // No dialog appears when there is no top activity. runOnUiThread makes sure the dialog is
        // built on the main thread even when the error is reported from another thread.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                            .setTitle("提示");
                    builder.setMessage(msg)
                            .setSingleButton(activity.getString(R.string.confirm),
                                    (dialog, which) -> dismissDialog(dialog, which))
                            .create().show();
                }

                // Used by the dialog's single confirm button, which only dismisses the dialog.
                private void dismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void showIpRestrictionDialog() {
        // Same flow as showErrorDialog, but with a fixed title, message and button text.
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                            .setTitle("温馨提示");
                    builder.setMessage("检测到您的IP来源为非中国大陆地区，暂时无法使用诚e宝相关业务操作")
                            .setSingleButton("我知道了",
                                    (dialog, which) -> dismissDialog(dialog, which))
                            .create().show();
                }

                private void dismissDialog(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }
}
