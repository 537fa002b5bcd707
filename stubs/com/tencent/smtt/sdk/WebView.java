// Stand-in for Tencent X5 (TBS) WebView, which Maven Central does not serve: the system WebView, no X5 core.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    /**
     * The X5 core's crash notes for a crash report. With no X5 core loaded there are none.
     */
    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
