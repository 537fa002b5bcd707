package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

/**
 * Title row of a home section (activities, community, products): whether the section shows, its
 * name, and the "more" link.
 */
public class ModuleTitleBean {

    private boolean isShow;
    private String columnName;
    private MoreBean more;

    public boolean isShow() {
        return isShow;
    }

    public String getColumnName() {
        return columnName;
    }

    public MoreBean getMore() {
        return more;
    }

    public static class MoreBean {
        private String name;
        private Object route;

        public String getName() {
            return name;
        }

        public EbizRoute getRoute() {
            return RouteUtil.parseRoute(route);
        }
    }
}
