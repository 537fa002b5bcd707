/*
 * Pairs a route flag string with an optional RouteExtraModel of parameters; either may stay null,
 * since the no-arg and one-arg constructors leave extra unset.
 */
package com.dalvevio.msp.commonsdk.route;

/**
 * Description: 路由信息model, 包含 路由标识 / 额外参数
 */
public class EbizRoute {
    private String flag;
    /**
     * Can hold a RouteExtraModel whose targetRoute is another EbizRoute, so routes may nest.
     */
    private RouteExtraModel extra;

    public EbizRoute() {
    }

    public EbizRoute(String flag) {
        this.flag = flag;
    }

    public EbizRoute(String flag, RouteExtraModel extra) {
        this.flag = flag;
        this.extra = extra;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public RouteExtraModel getExtra() {
        return extra;
    }

    public void setExtra(RouteExtraModel extra) {
        this.extra = extra;
    }
}
