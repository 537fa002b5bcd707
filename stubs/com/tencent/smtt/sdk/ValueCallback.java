// Stand-in for Tencent X5 (TBS), not served: the X5 value callback, a system one.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
