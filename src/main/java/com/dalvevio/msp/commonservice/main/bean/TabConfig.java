package com.dalvevio.msp.commonservice.main.bean;

import java.util.List;

/**
 * Tab bar set-up from the server: the tabs, their theme, and whether the AI assistant is active.
 */
public class TabConfig {
    private List<TabbarBean> tabbar;
    private ThemeBean theme;
    private String aiActive;

    public List<TabbarBean> getTabbar() {
        return tabbar;
    }

    public void setTabbar(List<TabbarBean> tabbar) {
        this.tabbar = tabbar;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }

    public String getAiActive() {
        return aiActive;
    }

    public void setAiActive(String aiActive) {
        this.aiActive = aiActive;
    }

    /** One tab: its route flag, label, route extra and whether it shows the message badge ("1"). */
    public static class TabbarBean {
        private String flag;
        private String label;
        private Object extra;
        private String showMessageBadge;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }

        public String getShowMessageBadge() {
            return showMessageBadge;
        }

        public void setShowMessageBadge(String showMessageBadge) {
            this.showMessageBadge = showMessageBadge;
        }
    }

    /** Colours as hex without "#": the bar background and the selected/unselected label colours. */
    public static class ThemeBean {
        private String navigation;
        private String selectedColor;
        private String unselectedColor;

        public String getNavigation() {
            return navigation;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getUnselectedColor() {
            return unselectedColor;
        }

        public void setUnselectedColor(String unselectedColor) {
            this.unselectedColor = unselectedColor;
        }
    }
}
