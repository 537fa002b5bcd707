// Stand-in for JsBridge (com.hjhrq1991.library), not served: a native handler a page's call reaches.
package com.hjhrq1991.library;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
