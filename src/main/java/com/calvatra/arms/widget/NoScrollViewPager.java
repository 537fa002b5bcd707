/*
 * ViewPager whose swipe paging stays off until setScrollable(true) is called, after which touch
 * handling falls through to the normal ViewPager. Page changes made from code still work while
 * swiping is disabled.
 */
package com.calvatra.arms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so a newly created or inflated pager ignores swipes.
     */
    private boolean mScrollable = false;
    public NoScrollViewPager(Context context) {
        super(context);
    }
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Swiping between pages only when scrollable
        return mScrollable ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swiping between pages only when scrollable
        return mScrollable ? super.onTouchEvent(ev) : true /*防止事件穿透*/;
    }

    @Override
    public void setCurrentItem(int item) {
        // Passing false means the one-argument call always jumps to the page without a slide
        // animation; callers wanting animation use the two-argument form.
        super.setCurrentItem(item,false);
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScrollable(boolean scrollable) {
        this.mScrollable = scrollable;
    }

}
