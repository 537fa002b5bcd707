// Stand-in for Tencent X5 (TBS), not served: the system WebView's geolocation grants.
package com.tencent.smtt.sdk;

public class GeolocationPermissions {
    private static final GeolocationPermissions INSTANCE = new GeolocationPermissions();

    public static GeolocationPermissions getInstance() {
        return INSTANCE;
    }

    public void clearAll() {
        android.webkit.GeolocationPermissions.getInstance().clearAll();
    }
}
