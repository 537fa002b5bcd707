package com.calvatra.tablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and its icons (0 = no icon).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
