// Stand-in for JsBridge (com.hjhrq1991.library), not served: the answer to one bridge call.
package com.hjhrq1991.library;

public interface CallBackFunction {
    void onCallBack(String data);
}
