package com.calvatra.arms.di.component;

import com.calvatra.arms.http.imageloader.ImageLoader;
import com.calvatra.arms.integration.RepositoryManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * What the app-wide component gives every screen's component.
 */
public interface AppComponent {
    RepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    ImageLoader imageLoader();
}
