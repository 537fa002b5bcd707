// Stand-in for Tencent X5 (TBS), not served: cookie syncing of the system WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called first");
        }
        return instance;
    }

    /**
     * Syncing is the system cookie store's flush, which blocks until cookies are written to
     * persistent storage.
     */
    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
