/*
 * Builds one TextView per tab entry inside a horizontal LinearLayout and keeps the selected index
 * in currentTab. setTabData must run first: it replaces the tabs, and both taps and styling walk
 * the children it adds. A tap goes to onTabClicked, which restyles through updateTabSelection and
 * then calls the listener.
 */
package com.calvatra.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatra.tablayout.listener.CustomTabEntity;
import com.calvatra.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equal-width text tabs. The current tab is selected (bold, full alpha); a tap on another
 * tab selects it and tells the listener.
 */
public class CommonTabLayout extends LinearLayout {
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Throws on null or empty input, so there is always at least one tab to select.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntities.get(i).getTabTitle());
            // Each lambda captures its own final position, so tab 2 always reports 2.
            tab.setOnClickListener(v -> onTabClicked(position));
            // Zero width with weight 1 splits the row evenly; three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the old selection while it still exists. With currentTab 3 and two new tabs, tab 0
        // is selected. The listener is not told.
        updateTabSelection(currentTab < tabEntities.size() ? currentTab : 0);
    }

    private void onTabClicked(int position) {
        if (currentTab != position) {
            updateTabSelection(position);
            if (listener != null) {
                listener.onTabSelect(position);
            }
        } else if (listener != null) {
            // A tap on the current tab leaves the selection unchanged and only reports a reselect.
            listener.onTabReselect(position);
        }
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setTabData adds only TextViews as children.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.getPaint().setFakeBoldText(selected);
            tab.setAlpha(selected ? 1f : 0.6f);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
