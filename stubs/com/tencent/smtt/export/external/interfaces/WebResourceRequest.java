// Stand-in for Tencent X5 (TBS), not served: the X5 resource request over the system one.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }
}
