/*
 * Writes the error handler straight into SplashPresenter's package-private field, which works
 * because both classes share a package.
 */
package com.dalvevio.msp.splash.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class SplashPresenter_MembersInjector {

    public static void injectErrorHandler(SplashPresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }

}
