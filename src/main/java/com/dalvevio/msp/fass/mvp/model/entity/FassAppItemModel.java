/*
 * Holds one entry of the function menu list, using a single type for several roles that its flags
 * select. It can be a normal tile with icon, name, route and bubble, an empty placeholder, a
 * section header with a name, or a bottom view with its padding. Each constructor sets only the
 * fields for one role and leaves the rest at false, null or zero. The route is stored untyped and
 * becomes an EbizRoute only when it is read.
 */
package com.dalvevio.msp.fass.mvp.model.entity;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

/**
 * 功能菜单 数据实体
 */
public class FassAppItemModel {

    private String icon;           //图标
    private String name;           //名称
    /**
     * Stored as Object so it can keep the route data in whatever form it was set; getRoute
     * converts it.
     */
    private Object route;          //跳转路由
    private String bubble;         //气泡
    private boolean isBottomFirstView;
    private boolean isBottomLastView;
    private boolean isPlaceHolder;      //是否是占位的（没数据）
    private boolean isBottomView;
    private boolean isSection;
    private boolean isFirstSection;
    private String sectionName;
    private int bottomPadding;

    public FassAppItemModel() {
    }

    /**
     * Only the placeholder flag is set; icon, name, route and section data stay null.
     */
    public FassAppItemModel(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    /**
     * Header entries carry section data only; icon, name and route stay null.
     */
    public FassAppItemModel(boolean isSection,boolean isFirstSection,String sectionName) {
        this.isSection = isSection;
        this.isFirstSection = isFirstSection;
        this.sectionName = sectionName;
    }

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public boolean isFirstSection() {
        return isFirstSection;
    }

    public void setFirstSection(boolean firstSection) {
        isFirstSection = firstSection;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoute(Object route) {
        this.route = route;
    }

    /**
     * The route is parsed again on every call and the result is not kept; a null route is passed
     * on to RouteUtil as it is.
     */
    public EbizRoute getRoute() {
        return RouteUtil.parseRoute(route);
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    /**
     * Only the exact string "0" shows the new bubble; null, an empty string or any other value
     * such as "1" gives false.
     */
    public boolean isShowNewBubble() {
        return "0".equals(bubble);
    }


    public boolean isBottomFirstView() {
        return isBottomFirstView;
    }

    public void setBottomFirstView(boolean bottomFirstView) {
        isBottomFirstView = bottomFirstView;
    }

    public boolean isBottomLastView() {
        return isBottomLastView;
    }

    public void setBottomLastView(boolean bottomLastView) {
        isBottomLastView = bottomLastView;
    }

    public boolean isPlaceHolder() {
        return isPlaceHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    public boolean isBottomView() {
        return isBottomView;
    }

    /**
     * Sets the flag and the padding together, while setBottomPadding changes the padding without
     * touching the flag.
     */
    public void setBottomView(boolean isBottomView, int padding) {
        this.isBottomView = isBottomView;
        this.bottomPadding = padding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
