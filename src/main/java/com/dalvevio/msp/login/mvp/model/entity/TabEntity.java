package com.dalvevio.msp.login.mvp.model.entity;

import com.calvatra.tablayout.listener.CustomTabEntity;

/**
 * A text-only login tab (phone or account); it has no icons.
 */
public class TabEntity implements CustomTabEntity {
    private final String title;

    public TabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
