/*
 * Home-page entry model whose route is kept as an untyped Object and converted to EbizRoute on
 * read, so it accepts a JSON string, a Gson map, a fastjson object or a ready EbizRoute.
 */
package com.dalvevio.msp.commonsdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 首页跳转通用model
 */
public class RouteItemModel {
    private String title;
    private String img;
    private Object route;
    private String branchType;
    private int resId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Every branch reaches EbizRoute through fastjson: maps are serialized to a JSON string and
     * parsed back, an EbizRoute is returned as is, and null or any other type gives null.
     */
    public EbizRoute getRoute() {
        if (route instanceof java.lang.String) {
            String routes = (String) route;
            return JSON.parseObject(routes, EbizRoute.class);
        } else if (route instanceof com.google.gson.internal.LinkedTreeMap) {
            LinkedTreeMap routes = (LinkedTreeMap) route;
            return JSON.parseObject(JSON.toJSONString(routes), EbizRoute.class);
        } else if (route instanceof com.alibaba.fastjson.JSONObject) {
            JSONObject routes = (JSONObject) route;
            return JSON.parseObject(routes.toJSONString(), EbizRoute.class);
        } else if (route instanceof com.dalvevio.msp.commonsdk.route.EbizRoute) {
            EbizRoute r = (EbizRoute) route;
            return r;
        } else {
            return null;
        }
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setRoute(Object route) {
        this.route = route;
    }

    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }
}
