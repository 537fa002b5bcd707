/*
 * Completion callback for NavigationService.queryNavigationConfig, giving either a fromNet flag or
 * an error.
 */
package com.dalvevio.msp.commonservice.main.service;

public interface NavigationListener {

    void onFinished(boolean fromNet);

    void onFailure(Throwable throwable);
}
