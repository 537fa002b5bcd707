package com.dalvevio.msp.commonsdk.helper;

import android.content.Context;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app's file places (cache, files, images, signature) and small file operations.
 */
public class FileHelper {

    /** The app cache directory, or its sub-directory when sub is given (created if missing). */
    public static File getCacheDir(Context context, String sub) {
        File dir = sub == null ? context.getCacheDir() : new File(context.getCacheDir(), sub);
        dir.mkdirs();
        return dir;
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context, null).getAbsolutePath();
    }

    public static String getFileDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getImageDirPath(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getImageCacheDir(Context context) {
        return getCacheDir(context, "images").getAbsolutePath();
    }

    public static String getSignatureImagePath(Context context) {
        return getImageCacheDir(context) + File.separator + "signature.png";
    }

    public static void writeFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    public static String encodeFileToBase64(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    /** The MIME type for the file's extension; the any-type wildcard when it is unknown. */
    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (type == null && path != null && path.toLowerCase().endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        return type == null ? "*/*" : type;
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
