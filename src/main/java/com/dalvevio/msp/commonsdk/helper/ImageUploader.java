package com.dalvevio.msp.commonsdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvatra.arms.mvp.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Prepares a picked image for upload: scaled down to at most MAX_SIDE pixels a side, saved as a
 * JPEG in the given cache folder, and wrapped as the multipart "file" part.
 */
public class ImageUploader {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public static Observable<MultipartBody.Part> createImagePart(BaseView view, String imagePath, String cacheDir) {
        return Observable.fromCallable(() -> {
            File compressed = compress(imagePath, cacheDir);
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), compressed);
            return MultipartBody.Part.createFormData("file", compressed.getName(), body);
        });
    }

    private static File compress(String imagePath, String cacheDir) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + imagePath);
        }
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File out = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
