/*
 * Builds its three children in code in the XML constructor, so the row needs no layout file. Only
 * the value view is kept, for setValueText.
 */
package com.dalvevio.msp.commonres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevio.msp.commonres.R;

/**
 * A settings row: its title (android:text) on the left, a value on the right and an arrow.
 */
public class CustomSelectView extends LinearLayout {
    private final TextView valueView;

    public CustomSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16dp in pixels; at density 3 this is 48px, and the arrow gets half of it, 24px.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSelectView);
        TextView titleView = new TextView(context);
        // Reads the title from the android:text attribute. The TypedArray is recycled right after
        // that single read.
        titleView.setText(a.getText(R.styleable.CustomSelectView_android_text));
        titleView.setTextColor(Color.parseColor("#333333"));
        a.recycle();
        // Zero width with weight 1 lets the title take the spare room, which pushes the value and
        // the arrow to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        // The fixed id lets the value view be found by R.id.tv_value.
        valueView.setId(R.id.tv_value);
        valueView.setTextColor(Color.parseColor("#999999"));
        addView(valueView);
        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.parseColor("#BBBBBB"));
        arrow.setPadding(padding / 2, 0, 0, 0);
        addView(arrow);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }
}
