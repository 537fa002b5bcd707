// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib, not served): wraps an activity's content; a drag from the tracked edge finishes it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;

    private Activity activity;
    private boolean enable = true;
    private int edgeFlags = EDGE_LEFT;
    private final int edgeSize;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Moves the window's content view into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    private boolean atTrackedEdge(float x) {
        return ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize)
                || ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enable && ev.getActionMasked() == MotionEvent.ACTION_DOWN && atTrackedEdge(ev.getX())) {
            downX = ev.getX();
            dragging = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildAt(0);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (content != null) {
                    // The content follows the finger without bounds or shadow, unlike the library,
                    // which clamps it to the tracked side and draws a shadow and scrim.
                    content.setTranslationX(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content != null) {
                    content.setTranslationX(0);
                }
                // On release this finishes only past a third of the width. The library also weighs
                // fling speed and slides the page off instead of snapping it back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f
                        && activity != null) {
                    activity.finish();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
