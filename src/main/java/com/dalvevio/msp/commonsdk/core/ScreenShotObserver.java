/*
 * One ContentObserver on the external images table, held in observer, ties the parts together.
 * Each change notification queries the changed row and passes the path on only if it looks like a
 * fresh screenshot. Registering again replaces the earlier observer, and unregistering releases
 * it.
 */
package com.dalvevio.msp.commonsdk.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for a new screenshot (an image just added whose path names it a
 * screenshot) and reports its path.
 */
public class ScreenShotObserver {
    /** A screenshot counts when it was added this many seconds ago at most. */
    private static final long RECENT_SECONDS = 10;

    public interface ScreenShotListener {
        void onShot(String path);
    }

    private final ContentResolver resolver;
    private ContentObserver observer;

    public ScreenShotObserver(Context context) {
        this.resolver = context.getContentResolver();
    }

    public void registerScreenShotListener(ScreenShotListener listener) {
        // Drops any earlier observer first, so one instance never has two registered.
        unregisterScreenShotListener();
        // Main-looper handler: onChange, the query and the listener all run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                String path = latestScreenshot(uri);
                if (path != null) {
                    listener.onShot(path);
                }
            }
        };
        // true also delivers changes for rows under the table, so the uri in onChange can point at
        // the new image.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void unregisterScreenShotListener() {
        if (observer != null) {
            resolver.unregisterContentObserver(observer);
            observer = null;
        }
    }

    private String latestScreenshot(Uri uri) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Queries the changed row, or the whole table when uri is null, newest first, so the first
        // row is the image added last.
        try (Cursor cursor = resolver.query(uri != null ? uri : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, hence the division. An image added at 1000 with now at
            // 1008 gives 8, which is inside the 10-second window.
            boolean recent = System.currentTimeMillis() / 1000 - added <= RECENT_SECONDS;
            // Lower-cased with Locale.ROOT so that Screenshot and SCREENSHOT both match on any
            // device language.
            return path != null && recent && path.toLowerCase(Locale.ROOT).contains("screenshot") ? path : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
