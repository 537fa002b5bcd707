/*
 * Swipe-to-reveal container: the first child fills the view and the second is laid out just past
 * its right edge, so scrolling left by up to the second child's width slides it in.
 * onInterceptTouchEvent records where a gesture starts and claims horizontal drags. onTouchEvent
 * then moves the scroll offset and, on release, either reports a tap or snaps fully open or closed
 * through the Scroller, which computeScroll steps each frame.
 */
package com.dalvevio.msp.message.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import timber.log.Timber;

public class SlideLayout extends FrameLayout {
    /**
     * Set as soon as openMenu starts and cleared by closeMenu; it gates tap detection and decides
     * which content area counts for onClick.
     */
    private boolean  mIsMenuOpened;
    private View     mContentView;
    private View     mMenuView;
    private int      mContentHeight;
    private int      mContentWidth;
    private int      mMenuHeight;
    private int      mMenuWidth;
    private OnSlideChangeListener onSlideChangeListener;
    private Scroller mScroller;
    /**
     * Previous touch point, advanced on every move so each step scrolls only by the distance since
     * the last event.
     */
    private float startX, startY;
    /**
     * Gesture start recorded by onInterceptTouchEvent, used to tell horizontal swipes from
     * vertical ones.
     */
    private float downX, downY;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        mMenuView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mContentWidth = getMeasuredWidth();
        mContentHeight = getMeasuredHeight();
        mMenuWidth = mMenuView.getMeasuredWidth();
        mMenuHeight = mMenuView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mContentView.layout(0, 0, mContentWidth, mContentHeight);
        // mContentWidth is the layout's own width, so the menu starts off-screen; with a 200 px
        // menu, a scroll offset of 200 shows it fully.
        mMenuView.layout(mContentWidth, 0, mContentWidth + mMenuWidth, mMenuHeight);
    }

    /**
     * Offset read before the latest move's scrollTo; ACTION_UP treats an unchanged offset as no
     * drag.
     */
    private float scrollX = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float moveX = event.getX();
        float moveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = moveX;
                startY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Fractions are dropped, so -3.7 becomes -3; a leftward step is negative and
                // therefore raises scrollToX, opening the menu further.
                float dX = (int) (moveX - startX);
                scrollX = getScrollX();
                Timber.tag("SlideLayout").d("ACTION_MOVE getScrollX =%s", getScrollX());
                int   scrollToX     = (int) (getScrollX() - dX);
                float slideDeltaX   = Math.abs(moveX - downX);
                float slideDeltaY   = Math.abs(moveY - downY);
                float minSlideWidth = 10f;
                // Clamped to 0..mMenuWidth: at offset 190 with a 200 px menu, a 30 px leftward
                // step asks for 220 and stops at 200.
                if (scrollToX > 0 && scrollToX < mMenuWidth) {
                    scrollTo(scrollToX, getScrollY());
                } else if (scrollToX >= mMenuWidth) {
                    scrollTo(mMenuWidth, getScrollY());

                } else if (scrollToX <= 0) {
                    scrollTo(0, getScrollY());
                }
                if (slideDeltaX > slideDeltaY && slideDeltaX > minSlideWidth) {
                    // 滑动时，通知父控件不要拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                startX = moveX;
                startY = moveY;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Snap to the nearer end, as on up, without reporting a tap.
                if (getScrollX() < mMenuWidth / 2) {
                    closeMenu();
                } else {
                    openMenu();
                }
                break;
            case MotionEvent.ACTION_UP:
                Timber.tag("SlideLayout").d("ACTION_UP getScrollX =%s  getScrollY=%s", getScrollX(), getScrollY());
                if (!mIsMenuOpened && (scrollX == getScrollX()) && scrollX < 6) {
                    // 没有发生滑动
                    if (!mIsMenuOpened && moveX < mContentWidth) {
                        if (null != onSlideChangeListener)
                            onSlideChangeListener.onViewClick(this);
                    }
                } else {
                    // Integer half width picks the end: with a 200 px menu, releasing at 99 closes
                    // and releasing at 100 opens.
                    if (getScrollX() < mMenuWidth / 2) {
                        // 说明是还原
                        closeMenu();
                    } else {
                        openMenu();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Invalidating again makes the next frame call back here until the Scroller reports it has
        // finished.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
    }

    public final void openMenu() {
        // The flag and the callback change at once, before the animation has run.
        mScroller.startScroll(getScrollX(), getScrollY(), mMenuWidth - getScrollX(), 0);
        invalidate();
        mIsMenuOpened = true;
        if (null != onSlideChangeListener) {
            onSlideChangeListener.onMenuOpened(this);
        }
    }

    public final void closeMenu() {
        mScroller.startScroll(getScrollX(), getScrollY(), 0 - getScrollX(), 0);
        invalidate();
        mIsMenuOpened = false;
        if (null != onSlideChangeListener) {
            onSlideChangeListener.onMenuClosed(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float moveX = ev.getX();
        float moveY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                // Counts a down on the visible content: for a 1080 px layout with a 200 px menu,
                // that means x < 880 when open and x < 1080 when closed.
                if (mIsMenuOpened && moveX < mContentWidth - mMenuWidth
                        || !mIsMenuOpened && moveX < mContentWidth) {
                    if (null != onSlideChangeListener) {
                        onSlideChangeListener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float slideDeltaX   = Math.abs(moveX - downX);
                float minSlideWidth = 10f;
                // Claiming the gesture after 10 px of horizontal drift routes later moves to
                // onTouchEvent; vertical drift alone never does.
                if (slideDeltaX > minSlideWidth) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * onClick follows a down on the content, onViewClick follows a release without a drag, and the
     * other two come from openMenu and closeMenu.
     */
    public interface OnSlideChangeListener {
        void onClick(SlideLayout slideLayout);

        void onMenuOpened(SlideLayout slideLayout);

        void onMenuClosed(SlideLayout slideLayout);

        void onViewClick(SlideLayout slideLayout);
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }
}
