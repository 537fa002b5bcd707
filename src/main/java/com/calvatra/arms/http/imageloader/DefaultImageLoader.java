/*
 * Turns an ImageConfigImpl into one Glide request and starts it into the config's ImageView; the
 * caller builds the config, and this class only reads it.
 */
package com.calvatra.arms.http.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import android.graphics.drawable.Drawable;

/**
 * The loading strategy: Glide puts the URL or bytes into the ImageView, with placeholder, error
 * picture, center crop and rounded corners as configured.
 */
public class DefaultImageLoader {

    public void loadImage(Context context, ImageConfigImpl config) {
        // Bytes win over the URL: the URL is used only when getBytes() is null, even if both are
        // set.
        RequestBuilder<Drawable> request = config.getBytes() != null
                ? Glide.with(context).load(config.getBytes())
                : Glide.with(context).load(config.getUrl());
        if (config.isCenterCrop() && config.getCornerRadius() > 0) {
            // Crop and rounding go in one transform call, crop first, so the corners are cut on
            // the cropped picture.
            request = request.transform(new CenterCrop(), new RoundedCorners(config.getCornerRadius()));
        } else if (config.isCenterCrop()) {
            request = request.centerCrop();
        } else if (config.getCornerRadius() > 0) {
            request = request.transform(new RoundedCorners(config.getCornerRadius()));
        }
        // Zero means no placeholder, as Android never uses resource id 0.
        if (config.getPlaceholder() != 0) {
            request = request.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            request = request.error(config.getErrorPic());
        }
        request.into(config.getImageView());
    }
}
