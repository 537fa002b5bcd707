// Stand-in for BJCA AnySign's ConfigManager (vendor SDK, not served): the pixel conversions SignRule calls.
package cn.org.bjca.anysign.android.api.config;

import android.content.Context;
import android.util.DisplayMetrics;

public class ConfigManager {

    private final DisplayMetrics metrics;

    public ConfigManager(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int pixelToDp(int pixel) {
        return Math.round(pixel / metrics.density);
    }

    public int pixelToPt(int pixel) {
        return Math.round(pixel * 72f / metrics.xdpi);
    }
}
