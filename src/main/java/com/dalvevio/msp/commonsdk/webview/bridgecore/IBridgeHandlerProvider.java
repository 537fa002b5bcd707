/*
 * Contract for bridge handler providers: BridgeHandlerManager calls init by reflection right after
 * no-argument construction.
 */
package com.dalvevio.msp.commonsdk.webview.bridgecore;

import android.content.Context;

import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;

public interface IBridgeHandlerProvider {
    void init(Context context, EbizWebView webView);
}
