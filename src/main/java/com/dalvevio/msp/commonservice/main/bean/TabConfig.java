package com.dalvevio.msp.commonservice.main.bean;

import java.util.List;

/**
 * The main screen's tab bar as the server configures it: the tabs in order, the AI entry switch
 * ("0" shows it) and the colours (hex without "#").
 */
public class TabConfig {
    private List<TabbarBean> tabbar;
    private String aiActive;
    private ThemeBean theme;

    public List<TabbarBean> getTabbar() {
        return tabbar;
    }

    public void setTabbar(List<TabbarBean> tabbar) {
        this.tabbar = tabbar;
    }

    public String getAiActive() {
        return aiActive;
    }

    public void setAiActive(String aiActive) {
        this.aiActive = aiActive;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }

    /**
     * One tab: its route flag (key into the route table), label, whether it carries the message
     * badge ("1") and the route extra handed to its fragment.
     */
    public static class TabbarBean {
        private String flag;
        private String label;
        private String showMessageBadge;
        private Object extra;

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

        public String getShowMessageBadge() {
            return showMessageBadge;
        }

        public void setShowMessageBadge(String showMessageBadge) {
            this.showMessageBadge = showMessageBadge;
        }

        public Object getExtra() {
            return extra;
        }

        public void setExtra(Object extra) {
            this.extra = extra;
        }
    }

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
