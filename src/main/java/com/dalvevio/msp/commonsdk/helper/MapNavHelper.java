/*
 * Starts route guidance in an installed Gaode or Baidu map app. Each open method builds that app's
 * URI from the destination coordinates and name, then fires a VIEW intent pinned to the app's
 * package. isAppInstalled lets callers check first, because startActivity throws
 * ActivityNotFoundException when the package is missing.
 */
package com.dalvevio.msp.commonsdk.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a destination to an installed map app (Gaode / Baidu) for route guidance, through the
 * URI schemes those apps accept.
 */
public class MapNavHelper {
    private static final String GAODE_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Gaode coordinates (GCJ-02). */
    public static void openGaodeNavigation(Context context, double lat, double lon, String destination) {
        // The destination name and the app id are URI-encoded; the coordinates go in as plain Java
        // double text.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(destination) + "&dev=0&t=0");
        start(context, uri, GAODE_PACKAGE);
    }

    /** Baidu coordinates (BD-09). */
    public static void openBaiduNavigation(Context context, double lat, double lon, String destination) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lon
                + "|name:" + Uri.encode(destination) + "&coord_type=bd09ll&mode=driving&src="
                + Uri.encode(context.getPackageName()));
        start(context, uri, BAIDU_PACKAGE);
    }

    private static void start(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        // NEW_TASK lets a non-activity Context, such as the application, start the map app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
