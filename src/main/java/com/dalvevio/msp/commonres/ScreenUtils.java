package com.dalvevio.msp.commonres;

import android.content.Context;

/**
 * Screen measures for the common widgets.
 */
public class ScreenUtils {
    /** Width of the design the sizes were taken from, in dp. */
    private static final float DESIGN_WIDTH_DP = 375f;

    /** Scales a size given for the design width to this screen's width. */
    public static int scale(Context context, int px) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        return Math.round(px * widthDp / DESIGN_WIDTH_DP);
    }
}
