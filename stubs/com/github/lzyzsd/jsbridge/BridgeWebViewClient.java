// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, X5 fork), not served: installs the page side of the bridge when a page finishes.
package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onCustomShouldOverrideUrlLoading(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
        onCustomPageFinished(view, url);
    }

    protected void onCustomPageFinished(WebView view, String url) {
    }

    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }
}
