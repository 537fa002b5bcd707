/*
 * Aggregates everything the home screen shows; HomePresenter builds a fresh one from six responses
 * and hands it to the view. Raw route fields are kept as plain objects and parsed through
 * RouteUtil each time their getters run. The activity, community and product category getters
 * never return null: when the field is unset they return a new instance without storing it, so a
 * caller that fills one must pass it back through the setter. hasBanner ties the banner list to
 * the authorization config.
 */
package com.dalvevio.msp.home.mvp.model.entity;

import com.dalvevio.msp.commonsdk.core.AuthChecker;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.model.RouteItemModel;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

import java.util.List;

public class HomeData {

    //搜索
    private RouteItemModel search;
    //服务列表
    private List<ServiceData> middleServiceList;
    //滑动的引导图
    private List<RouteItemModel> bannerList;

    private List<RouteItemModel> topServiceList;

    private BacklogResp backlogResp;

    private ECommunityData eCommunityData;

    private ProductCategoryData productCategoryData;

    private List<ProductBean> productList;

    /**
     * Stored unparsed; getSignInRoute parses it on every call.
     */
    private Object signInRoute;

    private ActivityData activityData;

    private String deviceHint;

    /**
     * Stored unparsed like signInRoute; getRobot parses it on every call.
     */
    private Object robot;

    private AuthConfig authConfig;

    public RouteItemModel getSearch() {
        return search;
    }

    public void setSearch(RouteItemModel search) {
        this.search = search;
    }

    public List<ServiceData> getMiddleServiceList() {
        return middleServiceList;
    }

    public void setMiddleServiceList(List<ServiceData> middleServiceList) {
        this.middleServiceList = middleServiceList;
    }

    public List<RouteItemModel> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<RouteItemModel> bannerList) {
        this.bannerList = bannerList;
    }

    public List<RouteItemModel> getTopServiceList() {
        return topServiceList;
    }

    public void setTopServiceList(List<RouteItemModel> topServiceList) {
        this.topServiceList = topServiceList;
    }

    public BacklogResp getBacklogResp() {
        return backlogResp;
    }

    public void setBacklogResp(BacklogResp backlogResp) {
        this.backlogResp = backlogResp;
    }

    public ECommunityData getECommunityData() {
        // The fresh object returned for a null field is not saved, so changes made to it are lost
        // unless it is passed to setECommunityData.
        return eCommunityData == null ? new ECommunityData() : eCommunityData;
    }

    public void setECommunityData(ECommunityData eCommunityData) {
        this.eCommunityData = eCommunityData;
    }

    public synchronized ProductCategoryData getProductCategoryData() {
        return productCategoryData == null ? new ProductCategoryData() : productCategoryData;
    }

    public void setProductCategoryData(ProductCategoryData productCategoryData) {
        this.productCategoryData = productCategoryData;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
    }

    public EbizRoute getSignInRoute() {
        return RouteUtil.parseRoute(signInRoute);
    }

    public void setSignInRoute(Object singInRoute) {
        this.signInRoute = singInRoute;
    }

    public ActivityData getActivityData() {
        // Same rule as the community getter: a fresh ActivityData has isShow false, titleData null
        // and activityList null, and is not stored.
        return activityData == null ? new ActivityData() : activityData;
    }

    public void setActivityData(ActivityData activityData) {
        this.activityData = activityData;
    }

    public String getDeviceHint() {
        return deviceHint;
    }

    public void setDeviceHint(String deviceHint) {
        this.deviceHint = deviceHint;
    }

    public AuthConfig getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(AuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    /**
     * Banners show only when AuthChecker authorizes the isShowBanner key against authConfig and
     * the list has at least one item. When not authorized it also clears bannerList, so later
     * getBannerList calls return null. authConfig must be set first; HomePresenter sets it before
     * the view receives the object.
     */
    public boolean hasBanner() {
        if (AuthChecker.isAuthorized("isShowBanner", authConfig)) {
            return bannerList != null && bannerList.size() > 0;
        } else {
            bannerList = null;
            return false;
        }
    }

    public EbizRoute getRobot() {
        return RouteUtil.parseRoute(robot);
    }

    public void setRobot(Object robot) {
        this.robot = robot;
    }
}
