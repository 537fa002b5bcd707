/*
 * Maps X5 WebView load events for a JSBridge view onto an IWebViewPage. Each callback runs the
 * bridge client's own handling first, logs under the "WebMonitor" tag, then forwards to the page
 * when one is set. SSL failures, main-frame 404 and 500 responses and four network error codes are
 * reported as onPageError. Network images are blocked when a page starts and unblocked when it
 * finishes, and the page decides URL overriding.
 */
package com.dalvevio.msp.commonsdk.webview.x5core;

import android.graphics.Bitmap;

import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import logging.core.Logger;

public class EbizWebViewClient extends BridgeWebViewClient {
    private static final String TAG = "WebMonitor";
    private IWebViewPage mIWebViewPage;
    /**
     * The bridge view given at construction; onLoadResource and onCustomShouldOverrideUrlLoading
     * pass this view to the page, not the view from the callback.
     */
    private BridgeWebView mWebView;

    public EbizWebViewClient(BridgeWebView bridgeWebView, IWebViewPage webPage) {
        super(bridgeWebView);
        this.mWebView = bridgeWebView;
        this.mIWebViewPage = webPage;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(view, sslErrorHandler, sslError);
        Logger.tag(TAG).log("onReceivedSslError: ------->");
        // 证书校验失败时不继续加载
        sslErrorHandler.cancel();
        if (null != mIWebViewPage) {
            mIWebViewPage.onPageError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        int errorCode = webResourceResponse.getStatusCode();
        Logger.tag(TAG).log("onReceivedHttpError: ------->errorCode=%d", errorCode);
        // Only 404 and 500 on the main frame count as page errors. Other statuses, and all
        // statuses for sub-resources, are only logged.
        if (webResourceRequest.isForMainFrame() && (404 == errorCode || 500 == errorCode)) {
            if (null != mIWebViewPage) {
                mIWebViewPage.onPageError();
            }
        }
    }

    /**
     * This older callback carries no request, so the four codes are reported whichever resource
     * failed; the overload below limits them to the main frame.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.tag(TAG).log("onReceivedError: ------->errorCode" + errorCode + ":" + description);
        // 未知错误、域名解析失败、连接失败、超时
        if (errorCode == -1
                || errorCode == -2
                || errorCode == -6
                || errorCode == -8) {
            if (null != mIWebViewPage) {
                mIWebViewPage.onPageError();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.tag(TAG).log("onReceivedError: ------->errorCode" + error.getErrorCode() + ":" + error.getDescription());
        // Same four codes as the older overload, but a failing sub-resource such as an image is
        // only logged.
        int errorCode = error.getErrorCode();
        // 未知错误、域名解析失败、连接失败、超时
        if (request.isForMainFrame() && (errorCode == -1
                || errorCode == -2
                || errorCode == -6
                || errorCode == -8)) {
            if (null != mIWebViewPage) {
                mIWebViewPage.onPageError();
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        Logger.tag(TAG).log("onPageStarted");
        // Images stay blocked while the page loads and are unblocked in onCustomPageFinished, so
        // network images are not fetched before the page finishes.
        webView.getSettings().setBlockNetworkImage(true);
        if (null != mIWebViewPage) {
            // The cast requires this client to be attached to an EbizWebView, which is how
            // initWebClient sets it up.
            mIWebViewPage.onPageStart((EbizWebView) webView, url);
        }
    }

    @Override
    protected void onCustomPageFinished(WebView webView, String url) {
        super.onCustomPageFinished(webView, url);
        Logger.tag(TAG).log("onCustomPageFinished");
        // Unblocking here reverses the block set in onPageStarted and in
        // EbizWebView.initWebSettings.
        webView.getSettings().setBlockNetworkImage(false);
        // 页面渲染完成--加载资源
        if (null != mIWebViewPage) {
            mIWebViewPage.onPageFinished((EbizWebView) webView, url);
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        Logger.tag(TAG).log("onLoadResource url=%s", url);
        // 页面收到资源--URL请求
        if (null != mIWebViewPage) {
            mIWebViewPage.onLoadResource(this.mWebView, url);
        }
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        Logger.tag(TAG).log("onCustomShouldOverrideUrlLoading");
        if (null != mIWebViewPage) {
            // The page's answer is returned unchanged; with no page set, false is returned.
            return mIWebViewPage.shouldOverrideUrlLoading(this.mWebView, url);
        }
        return false;
    }

    /**
     * 检测 WebView 白屏问题
     */
    @Override
    public void onDetectedBlankScreen(String url, int status) {
        // Only logged; the status comes from the bridge client and is not interpreted here.
        super.onDetectedBlankScreen(url, status);
        Logger.tag(TAG).log("onDetectedBlankScreen i=%d", status);
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        Logger.tag(TAG).log("onPageCommitVisible s=%s ", url);
    }
}
