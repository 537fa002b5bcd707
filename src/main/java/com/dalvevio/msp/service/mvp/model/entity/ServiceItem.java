/*
 * Row model for the service grid: a RouteItemModel that can also stand for a section header.
 * isSection marks a header row, isFirstSection marks the header of the first section, and
 * sectionName holds the header's label.
 */
package com.dalvevio.msp.service.mvp.model.entity;

import com.dalvevio.msp.commonsdk.model.RouteItemModel;

public class ServiceItem extends RouteItemModel {
    /**
     * 是否是分组
     */
    private boolean isSection;
    /**
     * 是否是第一排
     */
    private boolean isFirstSection;

    /**
     * This is the only declared constructor, and ServicePresenter uses it for header rows; there
     * isFirstSection is true only for the header of the section at index 0.
     */
    public ServiceItem(boolean isSection, boolean isFirstSection, String sectionName) {
        this.isSection = isSection;
        this.isFirstSection = isFirstSection;
        this.sectionName = sectionName;
    }

    /**
     * 分组名称
     */
    private String sectionName;

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean section) {
        isSection = section;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public boolean isFirstSection() {
        return isFirstSection;
    }

    public void setFirstSection(boolean firstSection) {
        isFirstSection = firstSection;
    }
}
