// Stand-in for Tencent X5 (TBS), not served: the system WebView's saved form and password data.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebViewDatabase {
    private final android.webkit.WebViewDatabase db;

    private WebViewDatabase(android.webkit.WebViewDatabase db) {
        this.db = db;
    }

    public static WebViewDatabase getInstance(Context context) {
        return new WebViewDatabase(android.webkit.WebViewDatabase.getInstance(context));
    }

    public void clearUsernamePassword() {
        db.clearUsernamePassword();
    }

    public void clearHttpAuthUsernamePassword() {
        db.clearHttpAuthUsernamePassword();
    }

    public void clearFormData() {
        db.clearFormData();
    }
}
