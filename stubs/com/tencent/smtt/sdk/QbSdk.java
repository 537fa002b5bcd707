// Stand-in for Tencent X5 (TBS), not served: no X5 core is ever downloaded or loaded; pages use the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.WebStorage;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
    }

    /** Reports at once that the core is ready and that it is not X5 (the system WebView renders). */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Clears the web views' cache files, stored data and, when asked, their databases. */
    public static void clearAllWebViewCache(Context context, boolean includeCookie) {
        android.webkit.WebView view = new android.webkit.WebView(context.getApplicationContext());
        view.clearCache(true);
        view.destroy();
        WebStorage.getInstance().deleteAllData();
        if (includeCookie) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
