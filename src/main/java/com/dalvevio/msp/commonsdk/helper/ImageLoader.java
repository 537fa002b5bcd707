package com.dalvevio.msp.commonsdk.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads a picture from a URL into an ImageView (Glide).
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        load(context, imageView, url, false);
    }

    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, false);
    }

    /** circle: crop the picture to a circle. */
    public static void load(Context context, ImageView imageView, String url, boolean circle) {
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
