package com.dalvevio.msp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pl.droidsonroids.gif.GifImageView;

/**
 * The loading GIF's decoder is a native library that does not load on the JVM: the view stays
 * without its animation (tests declare it with instrumentedPackages = "pl.droidsonroids.gif").
 */
@Implements(GifImageView.class)
public class ShadowGifImageView extends org.robolectric.shadows.ShadowView {

    @Implementation
    protected void setImageResource(int resId) {
    }
}
