/*
 * Groups the adapter's items into pages of itemCount rows, one vertical LinearLayout per page, and
 * lets ViewFlipper cycle through the pages. The adapter attaches itself, so a later setData
 * rebuilds the pages through showItems.
 */
package com.dalvevio.msp.commonres.widget.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * Vertical marquee: shows itemCount rows at a time and flips to the next rows every few seconds.
 * With no more items than rows it stays still, unless flipping with fewer items is allowed.
 */
public class MarqueeView extends ViewFlipper {

    private int itemCount = 1;
    private boolean flippingLessCount = true;
    private BaseMarqueeViewAdapter<?> adapter;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page stays 3000 ms before the next.
        setFlipInterval(3000);
    }

    public void setItemCount(int itemCount) {
        // Kept at 1 or more so the paging loop always advances. A new count applies at the next
        // showItems.
        this.itemCount = Math.max(1, itemCount);
    }

    public void setFlippingLessCount(boolean flippingLessCount) {
        this.flippingLessCount = flippingLessCount;
    }

    public void setAdapter(BaseMarqueeViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        showItems();
    }

    void showItems() {
        // Stops and clears first, so a rebuild starts from no pages.
        stopFlipping();
        removeAllViews();
        int count = adapter.getItemCount();
        // With 5 items and itemCount 2 this makes pages holding items 0-1, 2-3 and 4.
        for (int start = 0; start < count; start += itemCount) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            for (int position = start; position < Math.min(start + itemCount, count); position++) {
                View row = adapter.onCreateView(this);
                page.addView(row);
                adapter.onBindView(page, row, position);
            }
            addView(page);
        }
        // Flips with two or more pages. With one page it flips only when flippingLessCount is set
        // and there are fewer items than rows: 1 item with itemCount 2 flips, 2 items with
        // itemCount 2 do not.
        if (getChildCount() > 1 || (flippingLessCount && count > 0 && count < itemCount)) {
            startFlipping();
        }
    }
}
