// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, X5 fork), not served: a native handler a page's call reaches.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
