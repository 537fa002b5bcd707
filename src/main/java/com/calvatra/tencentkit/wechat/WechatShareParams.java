/*
 * Holds the inputs for one WeChat share, assembled through a fluent Builder whose setters store a
 * value and return the same builder. build() copies the builder into a WechatShareParams without
 * checks. showShareDialog() also requires an app id and a FragmentManager, then hands the params
 * to a ShareDialog and shows it. WechatShareSender reads the params through the getters and treats
 * the int scene as the content type, not as the WeChat target.
 */
package com.calvatra.tencentkit.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.calvatra.tencentkit.wechat.ui.ShareDialog;

/**
 * @Description: 微信分享参数对象
 */
public class WechatShareParams {
    private String appId;
    private String url;
    private String title;
    private String description;
    private Bitmap thumbnail;
    private String base64Image;
    private String imageUrl;
    /**
     * WechatShareSender.share reads this as the content type: 0 webpage, 1 image, 2 text, 3 file,
     * and any other value sends nothing. The WeChat target scene is passed to share separately. It
     * is 0 (webpage) when setScene is never called.
     */
    private int scene;
    private String extraText;
    /**
     * Has no getter; only showShareDialog uses it, to show the dialog.
     */
    private FragmentManager fragmentManager;
    private String fileName;
    private String messageExt;
    public String filePath;

    /**
     * Private, so instances come only from the Builder. Fields are assigned here, so setter calls
     * made on the builder afterwards do not change an object already built.
     */
    private WechatShareParams(WechatShareParams.Builder builder) {
        this.appId = builder.appId;
        this.url = builder.url;
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.messageExt = builder.messageExt;
        this.title = builder.title;
        this.description = builder.description;
        this.thumbnail = builder.thumbnail;
        this.base64Image = builder.base64Image;
        this.imageUrl = builder.imageUrl;
        this.scene = builder.scene;
        this.extraText = builder.extraText;
        this.fragmentManager = builder.fragmentManager;

    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getScene() {
        return scene;
    }

    public String getExtraText() {
        return extraText;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessageExt() {
        return messageExt;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Setters can be called in any order and repeated, and the last value wins. Unset fields stay
     * null, or 0 for scene.
     */
    public static class Builder {

        private String appId;
        private String url;
        private String title;
        private String description;
        private Bitmap thumbnail;
        private String base64Image;
        private String imageUrl;
        private int scene;
        private String extraText;
        private FragmentManager fragmentManager;
        // 分享文件相关
        private String filePath;
        private String fileName;
        private String messageExt;

        public Builder() {
        }

        public WechatShareParams.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WechatShareParams.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public WechatShareParams.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public WechatShareParams.Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public WechatShareParams.Builder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public WechatShareParams.Builder setBase64Image(String base64Image) {
            this.base64Image = base64Image;
            return this;
        }

        public WechatShareParams.Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public WechatShareParams.Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public WechatShareParams.Builder setExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public WechatShareParams.Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public WechatShareParams.Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public WechatShareParams.Builder setMessageExt(String messageExt) {
            this.messageExt = messageExt;
            return this;
        }

        /**
         * Performs no validation, unlike showShareDialog, so a missing app id or FragmentManager
         * goes unnoticed here.
         */
        public WechatShareParams build() {
            return new WechatShareParams(this);
        }

        /**
         * Builds a fresh params object on each call, validates it, then creates and shows a new
         * ShareDialog. It returns the dialog so the caller can hold a reference to it.
         */
        public ShareDialog showShareDialog() {
            WechatShareParams shareParams = new WechatShareParams(this);
            // A null or empty app id throws IllegalStateException before any dialog is created.
            if(TextUtils.isEmpty(shareParams.appId)){
                throw new IllegalStateException("分享参数异常，微信AppId为空");
            }
            // The dialog is shown through this FragmentManager, so null is rejected the same way.
            if(shareParams.fragmentManager == null){
                throw new IllegalStateException("分享参数异常，FragmentManager为null");
            }
            ShareDialog chooseShareDialog = new ShareDialog();
            chooseShareDialog.setShareData(shareParams);
            // The tag passed is the new dialog's own getTag(), which is null for a fragment not
            // yet added.
            chooseShareDialog.show(shareParams.fragmentManager,chooseShareDialog.getTag());
            return chooseShareDialog;
        }
    }

}
