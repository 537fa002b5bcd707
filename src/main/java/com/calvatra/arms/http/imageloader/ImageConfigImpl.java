/*
 * Immutable description of one image load, made only through Builder: build() copies the Builder's
 * current values, and the getters return them unchanged for DefaultImageLoader to read. Unset int
 * fields stay 0 and centerCrop stays false, which DefaultImageLoader reads as no placeholder, no
 * error picture, no rounding and no crop.
 */
package com.calvatra.arms.http.imageloader;

import android.widget.ImageView;

/**
 * What to load (a URL or image bytes), into which ImageView, and how.
 */
public class ImageConfigImpl {
    private final String url;
    /**
     * The array is stored and returned as the same reference, not copied, so changing its contents
     * after build() changes what gets loaded.
     */
    private final byte[] bytes;
    private final ImageView imageView;
    private final int placeholder;
    private final int errorPic;
    /**
     * Only values above 0 round the corners; 0 and negative values leave them square.
     */
    private final int cornerRadius;
    private final boolean centerCrop;

    private ImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.bytes = builder.bytes;
        this.imageView = builder.imageView;
        this.placeholder = builder.placeholder;
        this.errorPic = builder.errorPic;
        this.cornerRadius = builder.cornerRadius;
        this.centerCrop = builder.centerCrop;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public int getErrorPic() {
        return errorPic;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public static final class Builder {
        /**
         * Url may stay null when bytes are set, since bytes take precedence.
         */
        private String url;
        private byte[] bytes;
        private ImageView imageView;
        private int placeholder;
        private int errorPic;
        private int cornerRadius;
        private boolean centerCrop;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder bytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder placeholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder errorPic(int errorPic) {
            this.errorPic = errorPic;
            return this;
        }

        public Builder cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder centerCrop(boolean centerCrop) {
            this.centerCrop = centerCrop;
            return this;
        }

        /**
         * The Builder can be reused; each build() takes a snapshot of its values into a new
         * config.
         */
        public ImageConfigImpl build() {
            return new ImageConfigImpl(this);
        }
    }
}
