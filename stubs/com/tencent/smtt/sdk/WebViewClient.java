// Stand-in for Tencent X5 (TBS), not served: the X5 page-load callbacks, fed by the system WebView's client.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient extends android.webkit.WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageCommitVisible(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
    }

    /**
     * Empty, unlike the system client's default, which cancels. The override below replaces that
     * default, so a subclass must answer the handler itself.
     */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    /** X5 reports a page that stays blank; the system WebView has no such check. */
    public void onDetectedBlankScreen(String url, int status) {
    }

    // the system WebView's callbacks, handed to the X5 forms above

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
        // The system calls this request form only from API 24. Below that it calls its string
        // form, which is not overridden here, so the X5 form is not reached.
        return shouldOverrideUrlLoading((WebView) view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }

    @Override
    public void onLoadResource(android.webkit.WebView view, String url) {
        onLoadResource((WebView) view, url);
    }

    @Override
    public void onPageCommitVisible(android.webkit.WebView view, String url) {
        onPageCommitVisible((WebView) view, url);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                android.webkit.WebResourceError error) {
        WebResourceError x5Error = new WebResourceError(error.getErrorCode(), error.getDescription());
        onReceivedError((WebView) view, new WebResourceRequest(request), x5Error);
        if (request.isForMainFrame()) {
            onReceivedError((WebView) view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    android.webkit.WebResourceResponse response) {
        onReceivedHttpError((WebView) view, new WebResourceRequest(request), new WebResourceResponse(response));
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler,
                                   android.net.http.SslError error) {
        onReceivedSslError((WebView) view, new SslErrorHandler(handler), new SslError(error));
    }
}
