/*
 * Declares the ARouter provider contract for main navigation. A query of the navigation
 * configuration reports its result through NavigationListener. Other methods give read access to
 * the tab and icon configuration, whether a tab is enabled by int index, and the current tab
 * index, and switch fragments with an optional back-stack entry.
 */
package com.dalvevio.msp.commonservice.main.service;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvevio.msp.commonservice.main.bean.IconConfig;
import com.dalvevio.msp.commonservice.main.bean.TabConfig;

public interface NavigationService extends IProvider {
    /**
     * 查询导航配置
     */
    void queryNavigationConfig(Activity activity, boolean enableStateView, NavigationListener listener);

    /**
     * Tab配置
     */
    TabConfig getTabConfig();

    /**
     * 是否启用某个Tab
     *
     * @param tab tab
     * @return 是否启用
     */
    boolean isTabEnabled(int tab);

    /**
     * 切换Fragment
     */
    void switchFragment(Fragment fragment, boolean addToBackStack);

    /**
     * 获取图标配置
     */
    IconConfig getIconConfig();

    /**
     * 获取当前Tab
     */
    int getCurrentTabIndex();

}
