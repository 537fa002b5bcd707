/*
 * Runs each call through the handler's beforeRequest, sends it, and reads up to a capped amount of
 * the body as text. It then gives that text and the response to afterResponse, logging both ends
 * when the level is ALL.
 */
package com.calvatra.arms.http.log;

import com.calvatra.arms.http.HttpHandler;

import java.io.IOException;

import logging.core.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The framework's OkHttp interceptor: runs the HttpHandler's hooks and logs each call unless the
 * level is NONE.
 */
public class RequestInterceptor implements Interceptor {
    public enum Level {
        /** no log */
        NONE,
        /** request and response */
        ALL
    }

    /**
     * 1024 × 1024 = 1,048,576 bytes; longer bodies reach the log and the handler cut at this
     * length.
     */
    private static final long MAX_BODY = 1024 * 1024;
    private final HttpHandler handler;
    private final Level level;

    public RequestInterceptor(HttpHandler handler, Level level) {
        this.handler = handler;
        this.level = level == null ? Level.ALL : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (handler != null) {
            request = handler.beforeRequest(chain, request);
        }
        if (level == Level.ALL) {
            Logger.tag("RequestInterceptor").log("--> %s %s", request.method(), request.url());
        }
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // peekBody copies the bytes without consuming the body, so the caller can still read it; a
        // missing body gives null text.
        String bodyText = body == null ? null : response.peekBody(MAX_BODY).string();
        if (level == Level.ALL) {
            Logger.tag("RequestInterceptor").log("<-- %d %s %s", response.code(), request.url(), bodyText);
        }
        return handler == null ? response : handler.afterResponse(bodyText, chain, response);
    }
}
