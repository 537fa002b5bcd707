package com.calvatra.arms.http.imageloader;

import android.content.Context;

/**
 * The app's image loader; hands each request to the strategy set in the options.
 */
public final class ImageLoader {
    private final DefaultImageLoader strategy;

    public ImageLoader(DefaultImageLoader strategy) {
        this.strategy = strategy;
    }

    public void loadImage(Context context, ImageConfigImpl config) {
        strategy.loadImage(context, config);
    }
}
