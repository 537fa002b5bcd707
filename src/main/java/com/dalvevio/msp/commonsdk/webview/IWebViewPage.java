/*
 * Defines the callbacks a page host supplies to follow web-view loading. Only getActivity and
 * onPageFinished must be written; every other hook defaults to doing nothing, and
 * shouldOverrideUrlLoading defaults to false.
 */
package com.dalvevio.msp.commonsdk.webview;

import androidx.fragment.app.FragmentActivity;

import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public interface IWebViewPage {
    FragmentActivity getActivity();

    /**
     * 显示加载progress
     */
    default void onProgressChanged(int newProgress) {
    }

    default boolean shouldOverrideUrlLoading(BridgeWebView view, String url) {
        return false;
    }

    default void onLoadResource(BridgeWebView view, String url) {

    }

    default void onPageStart(EbizWebView view, String url) {
    }

    void onPageFinished(EbizWebView view, String url);

    default void onPageError() {
    }

    default void setTitle(String title) {
    }
}
