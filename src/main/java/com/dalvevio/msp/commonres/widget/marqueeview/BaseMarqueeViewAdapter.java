package com.dalvevio.msp.commonres.widget.marqueeview;

import android.view.View;

import java.util.List;

/**
 * Rows of a MarqueeView: creates a row view and binds the item at a position into it.
 */
public abstract class BaseMarqueeViewAdapter<T> {

    protected List<T> mData;
    private MarqueeView marqueeView;

    public BaseMarqueeViewAdapter(List<T> data) {
        this.mData = data;
    }

    public void setData(List<T> data) {
        this.mData = data;
        if (marqueeView != null) {
            marqueeView.showItems();
        }
    }

    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    void attach(MarqueeView marqueeView) {
        this.marqueeView = marqueeView;
    }

    public abstract View onCreateView(MarqueeView parent);

    public abstract void onBindView(View parent, View convertView, int position);
}
