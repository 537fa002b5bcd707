/*
 * Groups the four parts of the launch response that the splash flow reads: flash ad data, the
 * Android update model, the API configuration and the H5 update info, each with a plain getter and
 * setter.
 */
package com.dalvevio.msp.splash.mvp.model.entity;

import com.dalvevio.msp.commonsdk.mvp.model.AppUpdateModel;
import com.dalvevio.msp.commonsdk.mvp.model.H5Update;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;

public class LaunchConfig{
    /**
     * A null flash makes SplashActivity skip both the ad and the guide and go straight to main or
     * login navigation.
     */
    private FlashBean flash;
    private AppUpdateModel androidUpdate;
    /**
     * SplashPresenter treats a null apiConfig as a failed load and shows an error instead of
     * continuing.
     */
    private AppConfig apiConfig;
    private H5Update h5Update;

    public FlashBean getFlash() {
        return flash;
    }

    public void setFlash(FlashBean flash) {
        this.flash = flash;
    }

    public AppUpdateModel getAndroidUpdate() {
        return androidUpdate;
    }

    public void setAndroidUpdate(AppUpdateModel androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public AppConfig getApiConfig() {
        return apiConfig;
    }

    public void setApiConfig(AppConfig apiConfig) {
        this.apiConfig = apiConfig;
    }

    public H5Update getH5Update() {
        return h5Update;
    }

    public void setH5Update(H5Update h5Update) {
        this.h5Update = h5Update;
    }
}
