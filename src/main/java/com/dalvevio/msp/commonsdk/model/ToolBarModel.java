/*
 * Holds toolbar settings as plain data: bar and title colour strings, a list of right-hand
 * buttons, and a list of drop-down items. Each is exposed through a getter and setter.
 */
package com.dalvevio.msp.commonsdk.model;

import java.util.List;

/**
 * Toolbar set-up sent by a web page: colours, right buttons and the drop-down menu items.
 */
public class ToolBarModel {
    /**
     * The snake-case field and accessor names give the bean properties bar_color and title_color;
     * the lists stay null until they are set.
     */
    private String bar_color;
    private String title_color;
    private List<ToolBarBtn> btns;
    private List<RouteItemModel> subBtns;

    public String getBar_color() {
        return bar_color;
    }

    public void setBar_color(String bar_color) {
        this.bar_color = bar_color;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public List<ToolBarBtn> getBtns() {
        return btns;
    }

    public void setBtns(List<ToolBarBtn> btns) {
        this.btns = btns;
    }

    public List<RouteItemModel> getSubBtns() {
        return subBtns;
    }

    public void setSubBtns(List<RouteItemModel> subBtns) {
        this.subBtns = subBtns;
    }
}
