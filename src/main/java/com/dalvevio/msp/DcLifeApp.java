/*
 * Application class that switches debug mode off at start-up and supplies CameraX with its default
 * Camera2-based configuration.
 */
package com.dalvevio.msp;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import com.dalvevio.msp.commonsdk.helper.DebugHelper;
import com.calvatra.arms.base.BaseApplication;

public class DcLifeApp extends BaseApplication implements CameraXConfig.Provider {
    @Override public void onCreate() {
        super.onCreate();
        DebugHelper.setDebug(false);
    }

    /**
     * CameraX asks for this because the application implements the provider interface.
     */
    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }
}
