// Stand-in for Tencent X5 (TBS), not served: the X5 core's extension interface (never present here).
package com.tencent.smtt.export.external.extension.interfaces;

import android.os.Bundle;

public interface IX5WebViewExtension {
    Object invokeMiscMethod(String method, Bundle data);
}
