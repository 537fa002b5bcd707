// Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served): the app's error hook.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/** Receives every error that an {@code ErrorHandleSubscriber} or the handler factory is given. */
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
