/*
 * Sends share requests to WeChat through its open SDK. share() registers the app id, checks that
 * WeChat is installed, and dispatches on the params' type to the webpage, image, text or file
 * path. Each path builds a WXMediaMessage, wraps it in a SendMessageToWX.Req with a timestamped
 * transaction id, and calls sendReq; validation failures are shown as short toasts. Thumbnails
 * pass through flattenAlpha, zipBitmap and compressThumbnail toward a JPEG of 32 KB. Remote images
 * load asynchronously with Glide, so sending can happen after share() returns.
 */
package com.calvatra.tencentkit.wechat.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvevio.msp.commonres.loadinglayout.ProgressHUD;
import com.calvatra.tencentkit.R;
import com.calvatra.tencentkit.wechat.WechatShareParams;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @Description: 执行分享
 */
public class WechatShareSender {
    /**
     * A null params shows a toast and returns. createWXAPI and registerApp run on every call,
     * before the install check. A type outside 0–3 matches no branch and nothing is sent. The
     * scene argument is the WeChat target and is not used by the file path.
     */
    public static void share(final Context context, WechatShareParams params, final int scene) {
        if (params == null) {
            ToastUtils.showShort("分享内容异常");
            return;
        }
        String appId = params.getAppId();
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
        msgApi.registerApp(appId);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        // 分享类型：0网页，1图片，2文本，3文件
        int shareType = params.getScene();
        if (shareType == 0) {
            shareWebpage(context, params, scene, msgApi);
        } else if (shareType == 1) {
            shareImage(context, params, scene, msgApi);
        } else if (shareType == 2) {
            shareText(context, params, scene, msgApi);
        } else if (shareType == 3) {
            shareFile(context, params, msgApi);
        }
    }

    private static void shareWebpage(final Context context, WechatShareParams params, final int scene, IWXAPI msgApi) {
        WXWebpageObject webpage = new WXWebpageObject();
        String sessionUrl = params.getUrl();
        if (TextUtils.isEmpty(sessionUrl)) {
            ToastUtils.showShort("分享连接格式异常");
            return;
        } else if (!sessionUrl.startsWith("http://") && !sessionUrl.startsWith("https://")) {
            ToastUtils.showShort("分享连接格式异常");
            return;
        }
        webpage.webpageUrl = sessionUrl;
        final WXMediaMessage message = new WXMediaMessage(webpage);
        String title = params.getTitle();
        if (!TextUtils.isEmpty(title)) {
            message.title = title;
        }
        String description = params.getDescription();
        if (!TextUtils.isEmpty(description)) {
            message.description = description;
        }
        // Thumbnail source priority: bitmap, then base64, then image URL, then
        // ImageUtils.getBitmap(R.mipmap.icon_launcher).
        if (params.getThumbnail() != null) {
            sendWebpageMessage(params.getThumbnail(), message, scene, msgApi);
        } else if (!TextUtils.isEmpty(params.getBase64Image())) {
            String base64Image = params.getBase64Image();
            // A data URI such as 'data:image/png;base64,QUJD' keeps only the text after the first
            // comma, 'QUJD', so Base64 decodes the payload alone.
            if (base64Image.startsWith("data:")) {
                base64Image = base64Image.substring(base64Image.indexOf(",") + 1, base64Image.length());
            }
            byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for bytes it cannot decode, and the launcher icon is
            // used so the share still goes out.
            if (thumb == null) {
                thumb = ImageUtils.getBitmap(R.mipmap.icon_launcher);
            }
            sendWebpageMessage(thumb, message, scene, msgApi);
        } else if (!TextUtils.isEmpty(params.getImageUrl())) {
            String imageUrl = params.getImageUrl();
            Glide.with(context).asBitmap()
                    .load(TextUtils.isEmpty(imageUrl) ? (Object) Integer.valueOf(R.mipmap.icon_launcher) : (Object) imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition transition) {
                    sendBitmap(resource, transition);
                }

                public void sendBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                    sendWebpageMessage(resource, message, scene, msgApi);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed download falls back to the launcher icon rather than dropping the
                    // share.
                    sendWebpageMessage(ImageUtils.getBitmap(R.mipmap.icon_launcher), message, scene, msgApi);
                }
            });
        } else {
            sendWebpageMessage(ImageUtils.getBitmap(R.mipmap.icon_launcher), message, scene, msgApi);
        }
    }

    /**
     * Uses the same source order as webpage thumbnails, but with no icon fallback. A base64 image
     * that fails to decode, or having no source at all, shows a toast and sends nothing. Only the
     * URL branch goes through a file; the others embed the bitmap directly.
     */
    private static void shareImage(Context context, WechatShareParams params, int scene, IWXAPI msgApi) {
        if (params.getThumbnail() != null) {
            Bitmap thumbnail = params.getThumbnail();
            sendImageBitmap(scene, msgApi, thumbnail);
        } else if (!TextUtils.isEmpty(params.getBase64Image())) {
            String base64Image = params.getBase64Image();
            if (base64Image.startsWith("data:")) {
                base64Image = base64Image.substring(base64Image.indexOf(",") + 1, base64Image.length());
            }
            byte[] data = Base64.decode(base64Image, Base64.DEFAULT);
            Bitmap thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (thumb == null) {
                ToastUtils.showShort("分享图片格式异常");
                return;
            }
            sendImageBitmap(scene, msgApi, thumb);
        } else if (!TextUtils.isEmpty(params.getImageUrl())) {
            shareImageUrl(context, scene, msgApi, params.getImageUrl());
        } else {
            ToastUtils.showShort("分享图片格式异常");
        }
    }

    /**
     * Shows a progress HUD while Glide downloads the image. It then writes the image to the
     * external cache dir under the current millisecond's name, hides the HUD and sends the file by
     * content URI. If writing fails the IOException is only printed and sendImageFile still runs;
     * getFileUri returns null when no file was created.
     */
    private static void shareImageUrl(final Context context, final int scene, final IWXAPI msgApi, String imageUrl) {
        //加载等待框
       final ProgressHUD progressHud = new ProgressHUD(context).builder();
        if(!progressHud.isShowing()){
            progressHud.show();
        }
        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                sendBitmap(resource, transition);
            }

            public void sendBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                //将资源保存在本地
                File imageFile = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    try {
                        resource.compress(Bitmap.CompressFormat.JPEG,100,fos);
                        fos.flush();
                    } finally {
                        // Closing in finally releases the file handle even when compress or flush
                        // throws.
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(progressHud.isShowing()){
                    progressHud.hide();
                }
                sendImageFile(context, scene, msgApi, imageFile);

            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The HUD is hidden in both the success and failure callbacks, so a failed
                // download does not leave it on screen.
                if(progressHud.isShowing()){
                    progressHud.hide();
                }
                ToastUtils.showShort("图片下载失败，请稍后再试");

            }

        });
    }

    /**
     * Sends the image by path rather than by bytes. The path is the FileProvider URI string from
     * getFileUri, which also grants read access to it.
     */
    private static void sendImageFile(Context context, int scene, IWXAPI msgApi, File imageFile) {
        //调起微信分享的页面
        String imagePath = getFileUri(context, imageFile);
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = scene;

        msgApi.sendReq(req);
    }

    /**
     * Returns null for a null or missing file. The authority is the package name plus
     * '.fileprovider' and must match a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException. Read permission is granted to the com.tencent.mm package so it can
     * open the URI.
     */
    public static String getFileUri(Context context,File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(context,
                context.getApplicationInfo().packageName + ".fileprovider", file);
        context.grantUriPermission("com.tencent.mm", uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return uri.toString();
    }

    /**
     * The full bitmap goes into WXImageObject, while a 150x150 copy compressed by
     * compressThumbnail becomes the preview. Scaling ignores aspect ratio, so 600x300 also becomes
     * 150x150.
     */
    private static void sendImageBitmap(int scene, IWXAPI msgApi, Bitmap thumbnail) {
        //调起微信分享的页面
        final WXImageObject imageObject = new WXImageObject(thumbnail);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(thumbnail, 150, 150, true);
        mediaMessage.thumbData = compressThumbnail(thumbBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = scene;
        msgApi.sendReq(req);
    }

    /**
     * Transparent pixels are first blended onto white, so they are not lost when zipBitmap draws
     * into an RGB_565 bitmap, which has no alpha. Every webpage thumbnail source completes and
     * sends the shared message object here.
     */
    private static void sendWebpageMessage(Bitmap bitmap, WXMediaMessage message, int scene, IWXAPI msgApi) {
        message.thumbData = compressThumbnail(flattenAlpha(bitmap), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = message;
        req.scene = scene;
        msgApi.sendReq(req);
    }

    /**
     * The description serves as both the text body and the message description; title, URL and
     * images are not used.
     */
    private static void shareText(Context context, WechatShareParams params, int scene, IWXAPI msgApi) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = params.getDescription();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = params.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = mediaMessage;
        req.scene = scene;
        msgApi.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the type, so 'img' at 1234 gives 'img1234'; a null type
     * yields only the number. Two calls in the same millisecond get the same id.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Starts at quality 100 and lowers it until the JPEG fits in 32768 bytes, in steps of 10 down
     * to 10 (100, 90, ..., 10) and then steps of 1 (9, ..., 1). When quality reaches 0 the loop
     * stops and returns the last array, still oversized. Each step re-encodes the source bitmap,
     * not the previous output.
     */
    private static byte[] compressThumbnail(Bitmap bitmap, boolean compress) {
        int qualitySize = 100;
        byte[] zipBitmap = zipBitmap(bitmap, qualitySize);
        logging.core.Logger.info(">>>=%s", "zipBitmap: quality=" + qualitySize + "   size=" + zipBitmap.length);
        while (zipBitmap.length > 32 * 1024) {
            //这里你可以修改压缩递减方式
            if (qualitySize > 10) {
                qualitySize -= 10;
            } else {
                qualitySize -= 1;
            }
            if(qualitySize<=0){
                logging.core.Logger.error(">>>=%s", "zipBitmap: 失败，很无奈清晰度已经降为0，但压缩的图像依然不符合微信的要求，最后size=" + zipBitmap.length);
                break;
            }
            zipBitmap = zipBitmap(bitmap, qualitySize);
            logging.core.Logger.info(">>>=%s", "zipBitmap: quality=" + qualitySize + "   size=" + zipBitmap.length);
        }
        return zipBitmap;
    }

    /**
     * Keeps the top-left square whose side is the shorter edge: a 300x200 bitmap yields the
     * 200x200 region at (0,0), dropping the right 100 columns. That square is drawn into an
     * RGB_565 bitmap and encoded as JPEG at the given quality. The temporary bitmap is recycled
     * after encoding; the input is not.
     */
    public static byte[] zipBitmap(final Bitmap bitmap, final int quality) {
        int width;
        int height;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = bitmap.getWidth();
            height = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
            height = bitmap.getHeight();
        }
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(target);
        canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        target.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        target.recycle();
        byte[] array = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        } finally {
            baos = null;
        }
        return array;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with every pixel blended over white; null
     * input gives null. It needs two int arrays of width*height each, so a 1000x1000 bitmap takes
     * two 4 MB arrays.
     */
    public static Bitmap flattenAlpha(final Bitmap origin) {
        //将透明像素合成到白色背景上
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        int[] oldPx = new int[width * height];
        int[] newPx = new int[width * height];
        origin.getPixels(oldPx, 0, width, 0, 0, width, height);
        int col;
        int idx;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                idx = width * y + x;
                col = oldPx[idx];
                newPx[idx] = blendPixel(col);
            }
        }
        return Bitmap.createBitmap(newPx, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Color.rgb sets alpha to 255, so each output pixel is opaque whatever the input alpha.
     */
    private static int blendPixel(int argb) {
        int a = Color.alpha(argb);
        int r = Color.red(argb);
        int g = Color.green(argb);
        int b = Color.blue(argb);
        int nr = blendChannel(r, a);
        int ng = blendChannel(g, a);
        int nb = blendChannel(b, a);
        return Color.rgb(nr, ng, nb);
    }

    /**
     * Computes (255 - alpha) + src * alpha / 255 in integer math. Alpha 0 gives 255 (white) and
     * alpha 255 gives src; src 0 with alpha 128 gives 255*127/255 = 127, plus 0, so 127.
     */
    private static int blendChannel(int srcColor, int alpha) {
        int bkg_color = 0xff;
        int l = bkg_color * (0xff - alpha);
        int ret = l / 0xff + srcColor * alpha / 0xff;
        if (ret > 0xff) {
            ret = 0xff;
        }
        return ret;
    }

    // 微信支持分享的文件大小上限为10M

    // 处理文件分享
    private static void shareFile(Context context, WechatShareParams request, IWXAPI msgApi) {
        // 分享的本地文件路径
        if (TextUtils.isEmpty(request.getFilePath())) {
            // Each failed check shows a toast and returns without sending: empty path, empty name,
            // missing file, or a file over 10485760 bytes (10 MB).
            ToastUtils.showShort("文件路径为空");
            return;
        }
        // 显示在微信侧的文件名
        if (TextUtils.isEmpty(request.getFileName())) {
            ToastUtils.showShort("文件名为空");
            return;
        }
        File file = new File(request.getFilePath());
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            ToastUtils.showShort("文件分享失败，文件超过10M");
            return;
        }
        String path;
        // A FileProvider content URI is used only when WeChat reports support at or above the
        // threshold and the device runs Android N (API 24) or later; otherwise the absolute path
        // is passed.
        if (isFileShareSupported(msgApi) && isNougatOrLater()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            path = uri.toString();
        } else {
            path = file.getAbsolutePath();
        }

        WXFileObject wxFileObject = new WXFileObject();
        wxFileObject.filePath = path;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxFileObject;
        // WeChat shows the file name as the title, not the path.
        msg.title = request.getFileName();

        // 微信文件扩展字段
        msg.messageExt = request.getMessageExt();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        // The scene is fixed to a chat session here, whatever scene share() received.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        msgApi.sendReq(req);
    }

    // 直接进行是否支持分享文件的判断
    public static boolean isFileShareSupported(IWXAPI wxapi) {
        // Compares the API level reported by the installed WeChat with a fixed threshold and
        // returns true at or above it.
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        return wxSdkVersion >= 0x27000D00;
    }

    // 判断版本
    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
