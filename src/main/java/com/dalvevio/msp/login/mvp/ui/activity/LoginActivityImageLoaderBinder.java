package com.dalvevio.msp.login.mvp.ui.activity;

import com.calvatra.arms.http.imageloader.ImageLoader;

/**
 * Assigns LoginActivity's imageLoader field from outside that class, without any null check.
 */
public final class LoginActivityImageLoaderBinder {

	/**
	 * Method for binding property imageLoader in bean LoginActivity.
	 *
	 * @param target {@link LoginActivity} object target of binding.
	 */
	public static void setImageLoader(final LoginActivity target, final ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
	}
}
