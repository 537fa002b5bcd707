// Stand-in for Tencent X5 (TBS), not served: the X5 download listener, a system one.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
