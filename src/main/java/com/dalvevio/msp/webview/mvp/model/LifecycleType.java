/*
 * Names three lifecycle stages as plain constants: resume, pause, destroy.
 */
package com.dalvevio.msp.webview.mvp.model;

public enum LifecycleType {
    /**
     * 生命周期类型
     */
    ON_RESUME,
    ON_PAUSE,
    ON_DESTROY
}
