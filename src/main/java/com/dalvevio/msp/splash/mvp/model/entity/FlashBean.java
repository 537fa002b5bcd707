/*
 * Holds the splash ad data: two image URLs, a raw route value and a display time, with getters
 * that convert the route and the time on each call.
 */
package com.dalvevio.msp.splash.mvp.model.entity;

import android.text.TextUtils;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

public class FlashBean{
    private String img;
    private String ximg;
    private Object route;
    private String showTime;

    public String getImg() {
        return img;
    }

    public String getXimg() {
        return ximg;
    }

    public EbizRoute getRoute() {
        return RouteUtil.parseRoute(route);
    }

    /**
     * An empty or null showTime gives 3 seconds, and "5" gives 5; text that is not a number makes
     * Integer.parseInt throw.
     */
    public int getAdShowTime() {
        return TextUtils.isEmpty(showTime)?3:Integer.parseInt(showTime);
    }
}
