/*
 * Holds the data for the header area: several EbizRoute targets, an IncomeInfo, a branch type, a
 * tip and an AuthConfig, each with a plain getter and setter. The one derived value is the
 * income-detail route. Its getter returns a copy of the stored route, and the copy's url gains a
 * compDate parameter built from incomeInfo.yesterDay. Both fields are read when the getter is
 * called, so the parameter appears only if setIncomeInfo has already run with a usable date.
 */
package com.dalvevio.msp.mine.mvp.model.entity;

import com.alibaba.fastjson.JSON;
import com.dalvevio.msp.commonsdk.model.AuthConfig;
import com.dalvevio.msp.commonsdk.route.EbizRoute;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeaderData {

    private EbizRoute collectRoute;
    private EbizRoute incomeRoute;
    private EbizRoute userInfoRoute;
    private EbizRoute authRoute;
    private EbizRoute starUrl;
    private EbizRoute dfMemberUrl;
    /**
     * Source of the month added to the detail route; when it is null, getCompDate returns null and
     * the url is left as stored.
     */
    private IncomeInfo incomeInfo;
    private String wealthBranchType;

    //收益明细跳转路由
    private EbizRoute fycDetailRoute;
    private String fycTip;

    private AuthConfig authConfig;

    public EbizRoute getCollectRoute() {
        return collectRoute;
    }

    public void setCollectRoute(EbizRoute collectRoute) {
        this.collectRoute = collectRoute;
    }

    public EbizRoute getIncomeRoute() {
        return incomeRoute;
    }

    public void setIncomeRoute(EbizRoute incomeRoute) {
        this.incomeRoute = incomeRoute;
    }

    public EbizRoute getUserInfoRoute() {
        return userInfoRoute;
    }

    public void setUserInfoRoute(EbizRoute userInfoRoute) {
        this.userInfoRoute = userInfoRoute;
    }


    public EbizRoute getAuthRoute() {
        return authRoute;
    }

    public void setAuthRoute(EbizRoute authRoute) {
        this.authRoute = authRoute;
    }

    public IncomeInfo getIncomeInfo() {
        return incomeInfo;
    }

    public void setIncomeInfo(IncomeInfo incomeInfo) {
        this.incomeInfo = incomeInfo;
    }

    public EbizRoute getStarUrl() {
        return starUrl;
    }

    public void setStarUrl(EbizRoute starUrl) {
        this.starUrl = starUrl;
    }

    public EbizRoute getDfMemberUrl() {
        return dfMemberUrl;
    }

    public void setDfMemberUrl(EbizRoute dfMemberUrl) {
        this.dfMemberUrl = dfMemberUrl;
    }

    public EbizRoute getFycDetailRoute() {
        if (fycDetailRoute != null) {
            // Serialising and parsing back with fastjson gives a separate object, so the url
            // change below touches only the copy; without it every call would append one more
            // compDate to the stored route.
            EbizRoute copy = JSON.parseObject(JSON.toJSONString(fycDetailRoute), EbizRoute.class);
            String url = copy.getExtra().getUrl();
            String compDate = getCompDate();
            // With no usable date the caller still gets a copy, with the url unchanged; the
            // parameter is joined with an ampersand onto whatever the stored url ends with.
            if (compDate != null) {
                copy.getExtra().setUrl(url + "&compDate=" + compDate);
            }
            return copy;
        }
        return null;
    }

    /**
     * Reparses yesterDay as yyyy-MM-dd and prints it back as yyyyMM, so the day and both dashes
     * are dropped and six digits remain.
     */
    private String getCompDate() {
        try {
            String td = incomeInfo.yesterDay;
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(td);
            return new SimpleDateFormat("yyyyMM").format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setFycDetailRoute(EbizRoute fycDetailRoute) {
        this.fycDetailRoute = fycDetailRoute;
    }

    public String getFycTip() {
        return fycTip;
    }

    public void setFycTip(String fycTip) {
        this.fycTip = fycTip;
    }

    public String getWealthBranchType() {
        return wealthBranchType;
    }

    public void setWealthBranchType(String wealthBranchType) {
        this.wealthBranchType = wealthBranchType;
    }

    public AuthConfig getAuthConfig() {
        return authConfig;
    }

    public void setAuthConfig(AuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
