// Stand-in for JsBridge (com.github.lzyzsd.jsbridge, X5 fork), not served: answers a call no handler is registered for with no data.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(null);
        }
    }
}
