/*
 * Static helpers with no state of their own; each reads what it needs from the given context or
 * view.
 */
package com.calvatra.arms.utils;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.calvatra.arms.base.BaseApplication;
import com.calvatra.arms.di.component.AppComponent;

/**
 * Framework helpers: the AppComponent from any context, RecyclerView set-up and unit conversion.
 */
public final class ServiceProviderFactory {
    private ServiceProviderFactory() {
    }

    public static AppComponent obtainAppComponent(Context context) {
        // Throws ClassCastException unless the application object is a BaseApplication.
        return ((BaseApplication) context.getApplicationContext()).getAppComponent();
    }

    public static void configRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding, but scaledDensity also includes the user's font size setting.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
