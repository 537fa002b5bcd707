// Stand-in for Tencent X5 (TBS) WebView, which Maven Central does not serve: the system WebView, no X5 core.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The X5 core's crash notes for a crash report. With no X5 core loaded there are none.
     */
    public static String getCrashExtraMessage(Context context) {
        return "";
    }

    /** The X5 core's extension; null when the system core renders, as here. */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    @Override
    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(super.copyBackForwardList());
    }
}
