// Stand-in for Tencent X5 (TBS), not served: the system WebView has no public cache folder; null, as X5 gives without a core.
package com.tencent.smtt.sdk;

import java.io.File;

public class CacheManager {
    public static File getCacheFileBaseDir() {
        return null;
    }
}
