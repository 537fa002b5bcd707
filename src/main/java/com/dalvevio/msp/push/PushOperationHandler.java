package com.dalvevio.msp.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import logging.core.Logger;

/**
 * Handles the results of the push SDK's tag, alias and mobile-number operations: each result is
 * logged.
 */
public class PushOperationHandler {
    private static final PushOperationHandler INSTANCE = new PushOperationHandler();

    public static PushOperationHandler getInstance() {
        return INSTANCE;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("tag result %d", message.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("check tag result %d", message.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("alias %s result %d", message.getAlias(), message.getErrorCode());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        Logger.tag("PushOperationHandler").log("mobile number result %d", message.getErrorCode());
    }
}
