/*
 * Holds the home page activity banner section: a title config, a show flag and banner items, each
 * pairing an image address with a raw route that becomes an EbizRoute only when read.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

import java.util.List;

public class ActivityData {

    public ModuleTitleBean titleData;
    public boolean isShow;
    public List<ActivityContentBean> activityList;

    public static class ActivityContentBean {
        private String bannerAddress;
        private Object route;

        public String getBannerAddress() {
            return bannerAddress;
        }

        /**
         * Parses the stored raw route through RouteUtil on every call; the parsed result is not
         * kept on the bean.
         */
        public EbizRoute getRoute() {
            return RouteUtil.parseRoute(route);
        }
    }
}
