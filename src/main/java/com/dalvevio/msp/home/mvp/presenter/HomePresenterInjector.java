/*
 * Writes HomePresenter's package-private errorHandler field directly, which works because both
 * classes share one package.
 */
package com.dalvevio.msp.home.mvp.presenter;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class HomePresenterInjector {

    public static void injectErrorHandler(com.dalvevio.msp.home.mvp.presenter.HomePresenter instance, RxErrorHandler errorHandler) {
        instance.errorHandler = errorHandler;
    }
}
