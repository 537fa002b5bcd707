/*
 * Holds the icon configuration returned by NavigationService.getIconConfig: lists of icon strings
 * for the selected and unselected states, plus one intelligence-tool icon string.
 */
package com.dalvevio.msp.commonservice.main.bean;

import java.util.List;

public class IconConfig {
    /**
     * 选中图标
     */
    private List<String> selectedIcons;

    /**
     * 未选中图标
     */
    private List<String> unselectedIcons;

    /**
     * 智能工具图标
     */
    private String intelligenceIcon;


    /**
     * Returns the stored list itself rather than a copy, so a caller's changes affect this object.
     */
    public List<String> getSelectedIcons() {
        return selectedIcons;
    }

    /**
     * Keeps the given list reference as is; a null argument leaves the field null.
     */
    public void setSelectedIcons(List<String> selectedIcons) {
        this.selectedIcons = selectedIcons;
    }

    public List<String> getUnselectedIcons() {
        return unselectedIcons;
    }

    public void setUnselectedIcons(List<String> unselectedIcons) {
        this.unselectedIcons = unselectedIcons;
    }

    public String getIntelligenceIcon() {
        return intelligenceIcon;
    }

    public void setIntelligenceIcon(String intelligenceIcon) {
        this.intelligenceIcon = intelligenceIcon;
    }
}
