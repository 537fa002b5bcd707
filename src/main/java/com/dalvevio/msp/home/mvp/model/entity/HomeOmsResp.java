/*
 * Home page configuration as received, before HomePresenter reshapes it into HomeData. Icon lists
 * carry a branch type that the presenter matches against the logged-in user's branch type, and the
 * section configs supply the titles, plus the show flag for the activity section. Route fields
 * stay untyped objects until HomeData parses them.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.RouteItemModel;

import java.util.List;

public class HomeOmsResp {

    //搜索
    private RouteItemModel search;

    private List<RouteItemModel> headicon;
    //服务列表
    private List<ServiceData> icon;
    //滚动的Banner
    private List<RouteItemModel> topBanner;

    /**
     * Top icons, filtered by the same branch rule but not padded; when this is null, HomeData's
     * top service list stays unset.
     */
    private List<RouteItemModel> topIcon;

    private Object signInRoute;

    private Object eCommunityRoute;

    private Object productCenterRoute;

    /**
     * Product and community title configs are copied as is onto the matching HomeData section
     * objects.
     */
    private ModuleTitleBean productConfig;

    private ModuleTitleBean bbsConfig;

    /**
     * Supplies both the title and the initial isShow flag of the activity banner section.
     */
    private ModuleTitleBean bannerConfig;

    /**
     * Copied into HomeData as deviceHint.
     */
    private String androidHint;

    private Object robot;

    public RouteItemModel getSearch() {
        return search;
    }

    public void setSearch(RouteItemModel search) {
        this.search = search;
    }

    public List<ServiceData> getIcon() {
        return icon;
    }

    public void setIcon(List<ServiceData> icon) {
        this.icon = icon;
    }

    public List<RouteItemModel> getHeadicon() {
        return headicon;
    }

    public void setHeadicon(List<RouteItemModel> headicon) {
        this.headicon = headicon;
    }

    public List<RouteItemModel> getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(List<RouteItemModel> topBanner) {
        this.topBanner = topBanner;
    }

    public List<RouteItemModel> getTopIcon() {
        return topIcon;
    }

    public void setTopIcon(List<RouteItemModel> topIcon) {
        this.topIcon = topIcon;
    }

    public Object getSignInRoute() {
        return signInRoute;
    }

    public void setSignInRoute(Object signInRoute) {
        this.signInRoute = signInRoute;
    }

    public Object geteCommunityRoute() {
        return eCommunityRoute;
    }

    public void seteCommunityRoute(Object eCommunityRoute) {
        this.eCommunityRoute = eCommunityRoute;
    }

    public Object getProductCenterRoute() {
        return productCenterRoute;
    }

    public void setProductCenterRoute(Object productCenterRoute) {
        this.productCenterRoute = productCenterRoute;
    }

    public ModuleTitleBean getProductConfig() {
        return productConfig;
    }

    public void setProductConfig(ModuleTitleBean productConfig) {
        this.productConfig = productConfig;
    }

    public ModuleTitleBean getBbsConfig() {
        return bbsConfig;
    }

    public void setBbsConfig(ModuleTitleBean bbsConfig) {
        this.bbsConfig = bbsConfig;
    }

    public ModuleTitleBean getBannerConfig() {
        return bannerConfig;
    }

    public String getAndroidHint() {
        return androidHint;
    }

    public Object getRobot() {
        return robot;
    }

    public void setRobot(Object robot) {
        this.robot = robot;
    }
}
