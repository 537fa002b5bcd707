// Stand-in for Tencent X5 (TBS), not served: the history list of the system WebView.
package com.tencent.smtt.sdk;

public class WebBackForwardList extends android.webkit.WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public int getCurrentIndex() {
        // With no system list, the index is -1 and the size is 0, so getCurrentItem gives null.
        return list == null ? -1 : list.getCurrentIndex();
    }

    @Override
    public WebHistoryItem getItemAtIndex(int index) {
        android.webkit.WebHistoryItem item = list == null ? null : list.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }

    @Override
    public int getSize() {
        return list == null ? 0 : list.getSize();
    }

    @Override
    protected WebBackForwardList clone() {
        return new WebBackForwardList(list);
    }
}
