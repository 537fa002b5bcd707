package com.dalvevio.msp.commonsdk.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FlowLayout extends LinearLayout {
    public interface OnItemClickListener { void onItemClick(int index); }
    public FlowLayout(Context c, AttributeSet a) { super(c, a); }
    public void setViews(List<String> labels, OnItemClickListener l) {
        removeAllViews();
        for (int i = 0; i < labels.size(); i++) {
            TextView tv = new TextView(getContext()); tv.setText(labels.get(i)); final int idx = i;
            tv.setOnClickListener(v -> l.onItemClick(idx)); addView(tv);
        }
    }
}
