// Stand-in for Tencent X5 (TBS), not served: one history entry of the system WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

// The app reads getUrl only; the other overrides are abstract in the platform class, which this one must extend
// because WebView.copyBackForwardList overrides the system one.
public class WebHistoryItem extends android.webkit.WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    @Override
    public int getId() {
        return item.getId();
    }

    @Override
    public String getUrl() {
        return item.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return item.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return item.getFavicon();
    }

    @Override
    protected WebHistoryItem clone() {
        return new WebHistoryItem(item);
    }
}
