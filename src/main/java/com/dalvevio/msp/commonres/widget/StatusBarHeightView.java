/*
 * Reserves the height of the system status bar, read once during construction. With use_type 0,
 * the default, the view measures to exactly that height. With use_type 1 it adds that height as
 * top padding and measures its children normally. Below API 19, or when the platform dimen is not
 * found, the height stays 0.
 */
package com.dalvevio.msp.commonres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvevio.msp.commonres.R;

public class StatusBarHeightView extends LinearLayout {

    //4.4(API19)以上才给加padding或者高度的,否则没必要加
    private int statusBarHeight;
    /**
     * Holds the use_type attribute. It stays 0 when no attributes are given or the attribute is
     * absent.
     */
    private int type;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // getIdentifier returns 0 when the resource is missing; the check below then leaves
        // statusBarHeight at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//api19
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray tArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            type = tArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            tArray.recycle();
        }
        if (type == 1) {
            // This replaces any top padding set in layout; the left, right and bottom padding are
            // kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // Width follows the parent spec as usual. Height is fixed to statusBarHeight whatever
            // heightMeasureSpec says, and children are not measured on this path.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),  statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
