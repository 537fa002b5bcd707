/*
 * Toolbar button entity with title, image, title colour, an icon resource id, an assembly flag and
 * an untyped route that getRoute converts to EbizRoute in the same way RouteItemModel does.
 */
package com.dalvevio.msp.commonsdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 文件描述：添加到工具栏按钮实体
 *
 */
public class ToolBarBtn {
    private String title;
    private String img;
    private String title_color;
    private Object route;
    private int resId;//自定义图标

    private int assemble;//组装场景标识

    /**
     * A String is parsed directly as JSON; a LinkedTreeMap or fastjson JSONObject is written back
     * to a JSON string and then parsed; an EbizRoute is returned as is; null and every other type
     * return null.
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

    /**
     * Any object is accepted here, and its type is only checked in getRoute, so an unsupported
     * value makes getRoute return null instead of failing at this point.
     */
    public void setRoute(Object route) {
        this.route = route;
    }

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

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getAssemble() {
        return assemble;
    }

    public void setAssemble(int assemble) {
        this.assemble = assemble;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }
}
