package com.dalvevio.msp.commonsdk.webview.x5core;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.dalvevio.msp.commonsdk.R;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.webview.IWebViewPage;
import com.calvatra.imagepicker.callback.PickerCallback;
import com.calvatra.imagepicker.model.ImageItem;
import com.calvatra.imagepicker.picker.PictureLauncher;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

import logging.core.Logger;

public class EbizWebChromeClient extends WebChromeClient {

    private IWebViewPage mIWebViewPage;

    /**
     * The single pending upload callback; while non-null the WebView is still waiting for an
     * answer, and each place that delivers to it sets it back to null so it is answered once.
     */
    private ValueCallback<Uri[]> mUploadFilesCallback;

    public EbizWebChromeClient(IWebViewPage webPage) {
        this.mIWebViewPage = webPage;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.tag("WebMonitor").log("onProgressChanged progress =%d", newProgress);
        mIWebViewPage.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger.tag("WebMonitor").log("onReceivedTitle title =%s", title);
        mIWebViewPage.setTitle(title);
    }

    /**
     * Android 5.0以上系统的选择文件回调
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.log("WebChromeClient---->onShowFileChooser   Android >= 5.0 FileChooserParams=%s", JSON.toJSONString(fileChooserParams));
        //保存回调
        mUploadFilesCallback = filePathCallback;
        openFileChooseProcess(webView.getUrl(), fileChooserParams);
        // Returning true tells the WebView that this client owns the callback, so it waits for
        // onReceiveValue instead of showing its own chooser.
        return true;
    }

    /**
     * 处理选择文件
     */
    private void openFileChooseProcess(String webUrl, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptType = acceptTypes[0];
        //【支持选择图片】判断acceptTypes中是否包含"image/*"定义
        if ("image/*".equals(acceptType)) {
            //是否调用照相机
            boolean capture = fileChooserParams.isCaptureEnabled();
            //是否支持多选
            boolean multiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
            // The URL flag can only widen single mode to multiple: a MODE_OPEN request on a page
            // whose URL contains "imageMode=multiple" ends with multiple true, while a null or
            // empty URL keeps the mode's own value.
            if (!multiple && !TextUtils.isEmpty(webUrl)) {
                multiple = webUrl.contains("imageMode=multiple");
            }
            openImagePicker(capture, multiple);
        } else {
            openAndroidFileChooser(acceptType);
        }
    }

    /**
     * 相册/Image
     */
    private void openImagePicker(boolean capture, boolean multiple) {
        // The picker is opened only from the success callback; a denial shows a toast and answers
        // the upload with null so the page's input is released.
        ARouteServiceCenter.getPermissionService().requestCameraAndStoragePermission(mIWebViewPage.getActivity(),
                mIWebViewPage.getActivity().getString(R.string.request_camera_permission_reason_for_media),
                mIWebViewPage.getActivity().getString(R.string.request_storage_permission_reason_for_media),
                new PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        startImagePicker(capture, multiple);
                    }

                    @Override
                    public void onRequestPermissionFailure(List<Permission> permissions) {
                        ToastUtils.showShort(mIWebViewPage.getActivity().getString(R.string.request_camera_storage_permission_fail));
                        cancelUploadFileCallback();
                    }
                });
    }

    private void startImagePicker(boolean capture, boolean multiple) {
        final PickerCallback callback = new PickerCallback() {
            @Override
            public void onResult(List<ImageItem> result) {
                handlePickResult(result);
            }

            @Override
            public void onCancel() {
                cancelUploadFileCallback();
            }
        };
        // Capture takes priority: with capture on, the camera opens and the multiple flag is not
        // used.
        if (capture) {
            PictureLauncher.INSTANCE.openCamera(mIWebViewPage.getActivity(), callback);
        } else {
            PictureLauncher.INSTANCE.openGallery(mIWebViewPage.getActivity(), multiple, callback);
        }
    }

    /**
     * 非图片类型/File
     */
    private void openAndroidFileChooser(final String acceptType) {
        ARouteServiceCenter.getPermissionService().requestStoragePermission(mIWebViewPage.getActivity(),
                mIWebViewPage.getActivity().getString(R.string.request_storage_permission_reason_for_file),
                new PermissionCallback() {
                    @Override
                    public void onRequestPermissionSuccess() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        String type = acceptType;
                        if (TextUtils.isEmpty(acceptType)) {
                            type = "*/*";
                        }
                        intent.setType(type);
                        // Request code 101 must match the check in onActivityResult, which is
                        // where the chosen file is delivered; the host activity has to forward its
                        // result there.
                        mIWebViewPage.getActivity().startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onRequestPermissionFailure(List<Permission> permissions) {
                        ToastUtils.showShort(mIWebViewPage.getActivity().getString(R.string.request_storage_permission_fail));
                        cancelUploadFileCallback();
                    }
                });
    }

    /**
     * 选择回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("WebChromeClient---->onActivityResult requestCode=%d,resultCode=%d,data=%s",
                requestCode, resultCode, data == null ? "" : JSON.toJSONString(data.getData()));
        // Only RESULT_OK with code 101 delivers a file, and RESULT_CANCELED answers with null; an
        // OK result with another request code, or any other result code, leaves the pending
        // callback as it is.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                handleChooseFile(data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            cancelUploadFileCallback();
        }
    }

    /**
     * 回传选择的Data返回给WebView
     */
    private void handleChooseFile(Intent intent) {
        if (mUploadFilesCallback != null) {
            Uri[] results = null;
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) { //多选 MODE_OPEN_MULTIPLE
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent has both a data string and ClipData, the single URI from the
                // data string replaces the ClipData array; with neither, or with a null intent,
                // null is delivered.
                if (dataString != null) {  //单选 MODE_OPEN
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUploadFilesCallback.onReceiveValue(results);
            //重置回调
            mUploadFilesCallback = null;
        }
    }

    /**
     * 回传选择的Data返回给WebView
     */
    private void handlePickResult(List<ImageItem> resultList) {
        // A null or empty picker result counts as a failure: a toast is shown and the callback is
        // answered with null.
        if (resultList == null || resultList.isEmpty()) {
            ToastUtils.showShort(mIWebViewPage.getActivity().getString(R.string.image_picker_choose_fail));
            cancelUploadFileCallback();
            return;
        }
        if (mUploadFilesCallback != null) {
            try {
                Uri[] uris = new Uri[resultList.size()];
                for (int i = 0; i < resultList.size(); i++) {
                    // On API 24 and above each picked path becomes a content URI through
                    // FileProvider with authority "<package name>.fileprovider", which needs a
                    // provider declared under that authority covering the picture's directory;
                    // below 24 a plain file URI is used.
                    if (Build.VERSION.SDK_INT >= 24) {
                        String providerPrefix = AppUtils.getAppPackageName();
                        String authority = providerPrefix + ".fileprovider";
                        //图片路径为拍照或者相册得到
                        uris[i] = FileProvider.getUriForFile(
                                mIWebViewPage.getActivity(),
                                authority,
                                new File(resultList.get(i).getPath())
                        );
                    } else {
                        uris[i] = Uri.fromFile(new File(resultList.get(i).getPath()));
                    }
                }
                mUploadFilesCallback.onReceiveValue(uris);
                //重置回调
                mUploadFilesCallback = null;
            } catch (Exception e) {
                // Any failure while building the URIs, such as a path the FileProvider does not
                // cover, cancels the whole upload instead of delivering a partial array.
                e.printStackTrace();
                cancelUploadFileCallback();
            }
        }
    }

    /**
     * Answers the pending callback with null, which the WebView reads as a cancelled choice, then
     * clears it; with nothing pending this does nothing.
     */
    public void cancelUploadFileCallback() {
        if (mUploadFilesCallback != null) {
            mUploadFilesCallback.onReceiveValue(null);
            mUploadFilesCallback = null;
        }
    }
}
