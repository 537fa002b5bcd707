// Stand-in for Tencent X5 (TBS), not served: the X5 resource response over the system one.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    private final android.webkit.WebResourceResponse response;

    public WebResourceResponse(android.webkit.WebResourceResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response == null ? 0 : response.getStatusCode();
    }
}
