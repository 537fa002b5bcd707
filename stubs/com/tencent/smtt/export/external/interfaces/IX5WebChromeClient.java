// Stand-in for Tencent X5 (TBS), not served: the full-screen (custom view) callback of the X5 chrome client.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
