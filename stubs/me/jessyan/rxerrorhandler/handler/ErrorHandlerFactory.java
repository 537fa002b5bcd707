// Stand-in for RxErrorHandler (me.jessyan:rxerrorhandler, not served): hands errors to the listener.
package me.jessyan.rxerrorhandler.handler;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class ErrorHandlerFactory {
    private final Context context;
    private final ResponseErrorListener listener;

    public ErrorHandlerFactory(Context context, ResponseErrorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void handleError(Throwable t) {
        // The library calls the listener without this null check.
        if (listener != null) {
            listener.handleResponseError(context, t);
        }
    }
}
