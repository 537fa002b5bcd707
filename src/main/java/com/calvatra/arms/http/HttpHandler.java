package com.calvatra.arms.http;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hooks around every HTTP call: rewrite the request before it goes out, look at the response
 * (with its body text) when it comes back.
 */
public interface HttpHandler {
    Request beforeRequest(Interceptor.Chain chain, Request request);

    Response afterResponse(String httpResult, Interceptor.Chain chain, Response response);
}
