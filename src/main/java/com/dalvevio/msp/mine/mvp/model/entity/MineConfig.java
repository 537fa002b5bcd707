/*
 * Holds the raw configuration of the mine page and turns its route entries into EbizRoute objects
 * on demand. Route fields are stored as untyped Object values, and every route getter passes its
 * field through RouteUtil.parseRoute on each call. No parsed route is cached, so repeated calls
 * parse again. The tip and branch type strings are returned as stored, and
 * MinePresenter.loadMineConfig hands the whole object to the view.
 */
package com.dalvevio.msp.mine.mvp.model.entity;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

/**
 *  我的
 */
public class MineConfig {

    /**
     * Typed as Object; only the getters convert these values, through RouteUtil.parseRoute, so the
     * typed form exists only in what a getter returns.
     */
    private Object incomeRoute;
    private Object collectRoute;
    private Object userInfoRoute;
    private Object authRoute;
    private Object commonQuestionRoute;
    private Object fycDetailList;
    private String fycTip;
    private Object starUrl;
    private Object dfMemberUrl;
    private String wealthBranchType;

    public EbizRoute getIncomeRoute() {
        return RouteUtil.parseRoute(incomeRoute);
    }

    public void setIncomeRoute(Object incomeRoute) {
        this.incomeRoute = incomeRoute;
    }

    public EbizRoute getCollectRoute() {
        return RouteUtil.parseRoute(collectRoute);
    }

    public void setCollectRoute(Object collectRoute) {
        this.collectRoute = collectRoute;
    }

    public EbizRoute getUserInfoRoute() {
        return RouteUtil.parseRoute(userInfoRoute);
    }

    public void setUserInfoRoute(Object userInfoRoute) {
        this.userInfoRoute = userInfoRoute;
    }

    public EbizRoute getAuthRoute() {
        return RouteUtil.parseRoute(authRoute);
    }

    public void setAuthRoute(Object authRoute) {
        this.authRoute = authRoute;
    }

    public EbizRoute getCommonQuestionRoute() {
        return RouteUtil.parseRoute(commonQuestionRoute);
    }

    public void setCommonQuestionRoute(Object commonQuestionRoute) {
        this.commonQuestionRoute = commonQuestionRoute;
    }

    /**
     * Despite the name, this returns a single parsed route, the same as the other route getters.
     */
    public EbizRoute getFycDetailList() {
        return RouteUtil.parseRoute(fycDetailList);
    }

    public void setFycDetailList(Object fycDetailList) {
        this.fycDetailList = fycDetailList;
    }

    public String getFycTip() {
        return fycTip;
    }

    public void setFycTip(String fycTip) {
        this.fycTip = fycTip;
    }

    public EbizRoute getStarUrl() {
        return RouteUtil.parseRoute(starUrl);
    }

    public void setStarUrl(Object starUrl) {
        this.starUrl = starUrl;
    }

    public EbizRoute getDfMemberUrl() {
        return RouteUtil.parseRoute(dfMemberUrl);
    }

    public void setDfMemberUrl(Object dfMemberUrl) {
        this.dfMemberUrl = dfMemberUrl;
    }

    /**
     * The only field with no setter in this class.
     */
    public String getWealthBranchType() {
        return wealthBranchType;
    }
}
