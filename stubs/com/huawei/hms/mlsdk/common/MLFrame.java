// Stand-in for Huawei HMS ML Kit (com.huawei.hms.mlsdk, not served): one image to analyse, kept as a bitmap.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import java.io.ByteArrayOutputStream;

public class MLFrame {
    public static final int SCREEN_FIRST_QUADRANT = 0;
    public static final int SCREEN_SECOND_QUADRANT = 1;
    public static final int SCREEN_THIRD_QUADRANT = 2;
    public static final int SCREEN_FOURTH_QUADRANT = 3;

    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static MLFrame fromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    /** NV21 bytes of the size the property gives, decoded to a bitmap. */
    public static MLFrame fromByteArray(byte[] data, Property property) {
        if (property.formatType != ImageFormat.NV21) {
            throw new IllegalArgumentException("only NV21 frames are read");
        }
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, property.width, property.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, property.width, property.height), 90, out);
        byte[] jpeg = out.toByteArray();
        return new MLFrame(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    /** A camera image; its pixels are not read here (no bitmap). */
    public static MLFrame fromMediaImage(Image image, int rotation) {
        // This stub ignores both the image and the rotation, so the frame has no bitmap and the
        // face analyser here finds nothing in it, while HMS analyses the camera image.
        return new MLFrame(null);
    }

    public Bitmap getPreviewBitmap() {
        return bitmap;
    }

    public static class Property {
        final int width;
        final int height;
        final int formatType;

        Property(int width, int height, int formatType) {
            this.width = width;
            this.height = height;
            this.formatType = formatType;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public static class Creator {
            private int width;
            private int height;
            private int formatType = ImageFormat.NV21;

            public Creator setWidth(int width) {
                this.width = width;
                return this;
            }

            public Creator setHeight(int height) {
                this.height = height;
                return this;
            }

            public Creator setFormatType(int formatType) {
                this.formatType = formatType;
                return this;
            }

            public Property create() {
                return new Property(width, height, formatType);
            }
        }
    }
}
