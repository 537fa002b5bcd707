// Stand-in for Tencent X5 (TBS), not served: the X5 page-UI callbacks, fed by the system WebView's chrome client.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

/**
 * Unlike the X5 class, this client extends the system one, and its overrides cast the view to this
 * stub's WebView, so it must be set on that WebView or a ClassCastException follows.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    // the system WebView's callbacks, handed to the X5 forms above

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        ValueCallback<Uri[]> x5Callback = filePathCallback::onReceiveValue;
        return onShowFileChooser((WebView) view, x5Callback, fileChooserParams);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        IX5WebChromeClient.CustomViewCallback x5Callback = callback::onCustomViewHidden;
        onShowCustomView(view, x5Callback);
    }
}
