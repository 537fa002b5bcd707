// Stand-in for Tencent X5 (TBS), not served: the system WebView keeps no icon database (API 18+), so nothing to remove.
package com.tencent.smtt.sdk;

public class WebIconDatabase {
    private static final WebIconDatabase INSTANCE = new WebIconDatabase();

    public static WebIconDatabase getInstance() {
        return INSTANCE;
    }

    public void removeAllIcons() {
    }
}
