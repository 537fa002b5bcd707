package com.dalvevio.msp.fass.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.dalvevio.msp.fass.mvp.ui.adapter.MarqueeAdapter;

/**
 * Vertical marquee: the adapter's items are laid out in pages of itemCount rows and the pages
 * flip in turn. The last page is filled up from the start of the list. With no more items than
 * one page holds, the items flip one by one only when flippingLessCount is set; otherwise they
 * stand still on one page.
 */
public class FassMarqueeView extends ViewFlipper implements MarqueeAdapter.OnDataChangedListener {
    private static final int FLIP_INTERVAL_MS = 3000;

    private MarqueeAdapter<?> adapter;
    private int itemCount = 1;
    private boolean flippingLessCount = true;

    public FassMarqueeView(Context context) {
        this(context, null);
    }

    public FassMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MS);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = Math.max(1, itemCount);
    }

    public void setFlippingLessCount(boolean flippingLessCount) {
        this.flippingLessCount = flippingLessCount;
    }

    public void setAdapter(MarqueeAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        buildPages();
    }

    @Override
    public void onChanged() {
        buildPages();
    }

    private void buildPages() {
        stopFlipping();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            return;
        }
        int perPage = count <= itemCount && flippingLessCount ? 1 : Math.min(itemCount, count);
        int pages = (count + perPage - 1) / perPage;
        for (int page = 0; page < pages; page++) {
            LinearLayout pageView = new LinearLayout(getContext());
            pageView.setOrientation(LinearLayout.VERTICAL);
            for (int row = 0; row < perPage; row++) {
                View itemView = adapter.createView(this);
                adapter.bindView(pageView, itemView, (page * perPage + row) % count);
                pageView.addView(itemView);
            }
            addView(pageView);
        }
        startViewFlipping();
    }

    /** Flips only when there is more than one page. */
    public void startViewFlipping() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopViewFlipping() {
        stopFlipping();
    }
}
