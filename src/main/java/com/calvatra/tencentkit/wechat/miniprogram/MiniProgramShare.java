/*
 * Shares a WeChat mini program card into a chat session and launches a mini program through the
 * WeChat open SDK, reporting outcomes to callbacks as integer codes. Both public entry points
 * first create and register an IWXAPI for the app id, then check that WeChat is installed, then
 * validate the needed WxMiniProgramInfo fields. For sharing, a MiniProgramShareDialog is shown
 * next. Confirming it loads the cover with Glide, or uses the launcher icon when there is no URL
 * or the load fails, and sendMiniProgramMessage builds and sends the request. Launching skips the
 * dialog and sends a WXLaunchMiniProgram request directly.
 */
package com.calvatra.tencentkit.wechat.miniprogram;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calvatra.tencentkit.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信小程序分享与拉起
 */
public class MiniProgramShare {
    /**
     * Each failed check in shareMiniProgram calls this once and returns, and after the dialog is
     * confirmed sendMiniProgramMessage calls it with 1000 or 1005.
     */
    public interface ShareCallback2 {
        /**
         * 回调微信分享的结果
         *
         * @param code 1000=分享成功| 1002=用户手动取消| 1003=分享数据格式错误
         *             | 1004=设备未检测到微信| 1005=封面图片转换成byte超过大小128KB| 1006=分享弹框弹出失败
         * @param msg  文字提示
         */
        void onShareResult(int code, String msg);
    }

    /**
     * Only failures are reported, so a request that passes every check is sent without any
     * callback.
     */
    public interface LaunchCallback {
        /**
         * 回调小程序拉起的结果
         *
         * @param code 1003=数据格式错误| 1004=设备未检测到微信
         * @param msg  文字提示
         */
        void onLaunchResult(int code, String msg);
    }

    /**
     * 分享微信小程序到微信会话
     *
     * @param context  上下文
     * @param appId    微信开放平台账号的 app id
     * @param wxConfig 小程序卡片的相关配置
     * @param callback {@link MiniProgramShare.ShareCallback2}
     */
    public static void shareMiniProgram(Context context,
                                        String appId,
                                        WxMiniProgramInfo wxConfig,
                                        ShareCallback2 callback) {
        // A null or empty app id stops here with 1003, before any IWXAPI is created.
        if (TextUtils.isEmpty(appId)) {
            callback.onShareResult(1003, "微信 AppId 不可为空");
            return;
        }
        // This one IWXAPI instance is passed down to the dialog and the send step, so registration
        // happens once per share attempt.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
        iwxapi.registerApp(appId);

        // 检测设备是否安装微信
        if (!iwxapi.isWXAppInstalled()) {
            callback.onShareResult(1004, "设备中未检测到微信");
            return;
        }

        // 校验小程序原始id、页面路径、网页链接和标题
        if (TextUtils.isEmpty(wxConfig.userName)) {
            callback.onShareResult(1003, "非法的小程序原始id");
            return;
        }
        // The checks run in this order and stop at the first miss, so a config lacking both
        // userName and title reports only the original-id message.
        if (TextUtils.isEmpty(wxConfig.path)) {
            callback.onShareResult(1003, "非法的小程序页面路径");
            return;
        }
        if (TextUtils.isEmpty(wxConfig.webpageUrl)) {
            callback.onShareResult(1003, "非法的兼容低版本的网页链接");
            return;
        }
        if (TextUtils.isEmpty(wxConfig.title)) {
            callback.onShareResult(1003, "非法的小程序消息title");
            return;
        }

        // Only presence is validated, so description, thumbUrl and miniprogramType pass through
        // unchecked.
        showShareDialog(context, iwxapi, wxConfig, callback);
    }

    /**
     * 拉起微信小程序
     *
     * @param context  上下文
     * @param appId    微信开放平台账号的 app id
     * @param wxConfig 需要打开的小程序信息
     * @param callback {@link MiniProgramShare.LaunchCallback}
     */
    public static void launchMiniProgram(Context context,
                                         String appId,
                                         WxMiniProgramInfo wxConfig,
                                         LaunchCallback callback) {
        // These are the same app id, install and userName checks as sharing, but path, title and
        // webpageUrl are optional here.
        if (TextUtils.isEmpty(appId)) {
            callback.onLaunchResult(1003, "微信 AppId 不可为空");
            return;
        }
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, appId);
        iwxapi.registerApp(appId);

        // 检测设备是否安装微信
        if (!iwxapi.isWXAppInstalled()) {
            callback.onLaunchResult(1004, "设备中未检测到微信");
            return;
        }

        // 校验小程序原始id
        if (TextUtils.isEmpty(wxConfig.userName)) {
            callback.onLaunchResult(1003, "非法的小程序原始id");
            return;
        }

        // Only userName, path and miniprogramType are copied, because launching takes no title,
        // cover or web link.
        final WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wxConfig.userName;
        if (!TextUtils.isEmpty(wxConfig.path)) {
            // Each backslash-slash pair becomes a plain slash, so pages\/index\/index turns into
            // pages/index/index, and an empty path leaves req.path unset.
            req.path = wxConfig.path.replace("\\/", "/");
        }
        req.miniprogramType = wxConfig.miniprogramType; // 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req);
    }

    /**
     * 显示分享对话框
     */
    private static void showShareDialog(Context context,
                                        IWXAPI iwxapi,
                                        WxMiniProgramInfo wxMiniProgram,
                                        ShareCallback2 callback) {

        try {
            // A non-Activity context falls back to the top activity; an Activity that is not an
            // AppCompatActivity, or a null top activity, throws inside the try and ends as 1006.
            AppCompatActivity act = (context instanceof Activity)
                    ? ((AppCompatActivity) context)
                    : (AppCompatActivity) com.blankj.utilcode.util.ActivityUtils.getTopActivity();

            final MiniProgramShareDialog fragment = new MiniProgramShareDialog();
            // The listener captures context, iwxapi, config and callback, so nothing is sent until
            // the user taps share in the dialog.
            fragment.setOnShareClickListener(new MiniProgramShareDialog.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    loadThumbAndShare(context, iwxapi, wxMiniProgram, callback);
                }

                @Override
                public void onCancelClick() {
                    // 取消分享
                    callback.onShareResult(1002, "取消分享");
                }
            });
            fragment.show(act.getSupportFragmentManager(), fragment.getTag());
        } catch (Exception e) {
            callback.onShareResult(1006, "分享弹框弹出失败");
        }
    }

    /**
     * 加载缩略图，并分享
     */
    private static void loadThumbAndShare(Context context,
                                          IWXAPI iwxapi,
                                          WxMiniProgramInfo wxMiniProgram,
                                          ShareCallback2 callback) {

        // A null or empty thumbUrl skips Glide and uses the launcher icon at once.
        if (TextUtils.isEmpty(wxMiniProgram.thumbUrl)) {
            shareWithDefaultCover(iwxapi, wxMiniProgram, callback);
        } else {
            // Loading is asynchronous, so the share is sent from whichever target callback below
            // fires, not from this method.
            Glide.with(context)
                    .asBitmap()
                    .load(wxMiniProgram.thumbUrl)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(@NonNull Bitmap maybeBitmap, @Nullable Transition<? super Bitmap> transition) {
                            // This delegates to onThumbReady, which hands the loaded bitmap on as
                            // the cover.
                            onThumbReady(maybeBitmap, transition);
                        }

                        public void onThumbReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            MiniProgramShare.sendMiniProgramMessage(iwxapi, wxMiniProgram, bitmap, callback);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // 加载失败时使用默认封面
                            shareWithDefaultCover(iwxapi, wxMiniProgram, callback);
                        }

                        // The bitmap is used only inside onThumbReady, so clearing the target
                        // needs no cleanup.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * 使用应用图标作为封面分享
     */
    private static void shareWithDefaultCover(IWXAPI iwxapi,
                                              WxMiniProgramInfo wxMiniProgram,
                                              ShareCallback2 callback) {
        // The launcher icon still goes through the 128 KB check in sendMiniProgramMessage and can
        // fail with 1005 like any other cover.
        Bitmap bitmap = ImageUtils.getBitmap(R.mipmap.icon_launcher);
        sendMiniProgramMessage(iwxapi, wxMiniProgram, bitmap, callback);
    }


    /**
     * 向微信发送消息
     */
    private static void sendMiniProgramMessage(final IWXAPI iwxapi,
                                               WxMiniProgramInfo config,
                                               Bitmap miniSharePic,
                                               ShareCallback2 callback) {
        // The size limit is checked on these encoded bytes, which become thumbData, not on the
        // bitmap dimensions.
        final byte[] bitMapByte = ImageUtils.bitmap2Bytes(miniSharePic);
        // 131072 is 128 × 1024, so a 140000-byte cover fails with 1005 and nothing is sent, while
        // exactly 131072 bytes passes.
        if (bitMapByte.length > 131072) {
            callback.onShareResult(1005, "小程序消息封面图片，大于128k");
            return;
        }

        // 初始化消息的H5链接地址，兼容不支持小程序的版本链接地址
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        miniProgramObject.webpageUrl = config.webpageUrl;
        // 可选打开 开发版, 体验版和正式版.
        miniProgramObject.miniprogramType = config.miniprogramType;
        // Unlike launchMiniProgram, the path is copied as given, without replacing backslash-slash
        // pairs.
        miniProgramObject.userName = config.userName;
        miniProgramObject.path = config.path;
        // Only the string "1" in the config turns this flag on.
        miniProgramObject.withShareTicket = config.isWithShareTicket();

        // 构造小程序对象，并初始化为消息结构体
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        msg.title = config.title;
        msg.description = config.description;
        msg.thumbData = bitMapByte;

        // 构造一个Req，发送已经构造好的消息到微信
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The request is tagged as "miniProgram" followed by the current time in milliseconds.
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = msg;
        // 当前只支持会话，不支持分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);

        // 1000 is reported right after sendReq, without waiting for any response from WeChat.
        callback.onShareResult(1000, "分享到微信成功");
    }
}
