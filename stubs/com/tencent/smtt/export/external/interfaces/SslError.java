// Stand-in for Tencent X5 (TBS), not served: the X5 SSL error over the system one.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }
}
