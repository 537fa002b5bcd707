package com.dalvevio.msp.mine.mvp.model.entity;

import com.dalvevio.msp.commonsdk.route.EbizRoute;
import com.dalvevio.msp.commonsdk.route.RouteUtil;

/**
 * 个人中心业务各功能入口页面职实体类
 */
public class FunctionModel {
    private String icon;
    private String name;
    /**
     * Kept raw as Object; getRoute parses it through RouteUtil on every call instead of returning
     * the stored value.
     */
    private Object route;
    private String bubble; // 0 新小气泡
    private boolean isPlaceHolder; // 占位符
    private boolean isBottomFirstView; // item在page中的位置底部距离第一个View
    private boolean isBottomLastView; // item在page中的位置底部距离最后一个view
    private boolean isBottomView;
    private int bottomPadding;

    private boolean isSection;
    private boolean isFirstSection;
    private String sectionName;

    public FunctionModel() {
    }

    /**
     * Builds a placeholder item; every other field keeps its default of null, false or 0.
     */
    public FunctionModel(boolean isPlaceHolder) {
        this.isPlaceHolder = isPlaceHolder;
    }

    /**
     * Builds a section header item; icon, name, route and bubble stay null.
     */
    public FunctionModel(boolean isSection, boolean isFirstSection,
                             String sectionName) {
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
     * Only the exact string "0" shows the new-item bubble; null or any other value hides it, and
     * null cannot throw here.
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

    public boolean isBottomView() {
        return isBottomView;
    }

    /**
     * Sets the flag and the padding together, while setBottomPadding changes only the padding and
     * leaves isBottomView as it was.
     */
    public void setBottomView(boolean bottomView, int bottomPadding) {
        isBottomView = bottomView;
        this.bottomPadding = bottomPadding;
    }

    public void setPlaceHolder(boolean placeHolder) {
        isPlaceHolder = placeHolder;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
