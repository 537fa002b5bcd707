package com.dalvevio.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import logging.core.Logger;

/**
 * Sends the push alias and handles the results of the SDK's tag, alias and mobile-number
 * operations: an alias that failed because the SDK timed out or was busy is sent again after a
 * short delay.
 */
public class PushOperationHandler {
    /** JPush result codes for a timeout and for an operation still in progress. */
    static final int ERROR_TIMEOUT = 6002;
    static final int ERROR_BUSY = 6014;
    static final long RETRY_DELAY_MS = 3000;

    private static final PushOperationHandler INSTANCE = new PushOperationHandler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The sequence of the latest alias operation; results of earlier ones are ignored. */
    int sequence;
    private String pendingAlias;

    public static PushOperationHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void setAlias(Context context, String alias) {
        pendingAlias = alias;
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public synchronized void deleteAlias(Context context) {
        pendingAlias = null;
        JPushInterface.deleteAlias(context, ++sequence);
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("tag result %d", message.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("check tag result %d", message.getErrorCode());
    }

    public synchronized void onAliasOperatorResult(Context context, JPushMessage message) {
        int code = message.getErrorCode();
        Logger.tag("PushOperationHandler").log("alias %s result %d", message.getAlias(), code);
        if (message.getSequence() != sequence || pendingAlias == null) {
            return;
        }
        if (code == 0) {
            pendingAlias = null;
        } else if (code == ERROR_TIMEOUT || code == ERROR_BUSY) {
            Context appContext = context.getApplicationContext();
            String alias = pendingAlias;
            handler.postDelayed(() -> setAlias(appContext, alias), RETRY_DELAY_MS);
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("mobile number result %d", message.getErrorCode());
    }
}
