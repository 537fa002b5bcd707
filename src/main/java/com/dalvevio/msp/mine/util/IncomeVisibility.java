/*
 * Writes and reads the income-visibility flag under a single preference key, so both methods must
 * keep using the same key. A missing entry reads as hidden.
 */
package com.dalvevio.msp.mine.util;

import com.dalvevio.msp.commonsdk.preference.PreferenceHelper;

public class IncomeVisibility {
    /**
     * 设置“我”是否显示收入
     *
     * @param isVisible true表示可见
     */
    public static boolean setIncomeVisible(boolean isVisible) {
        // Returns whatever success flag PreferenceHelper.putBoolean reports.
        return PreferenceHelper.getInstance().putBoolean("is_income_visible", isVisible);
    }

    /**
     * 是否显示“我”的收入信息，默认为不显示
     */
    public static boolean isIncomeVisible() {
        return PreferenceHelper.getInstance().getBoolean("is_income_visible", false);
    }
}
