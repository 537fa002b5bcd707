/*
 * Connects JavaScript bridge calls from an EbizWebView to native features: QR scanning, CA
 * signing, image upload, ID, bank card and face authentication, map navigation, face verification,
 * installed-app listing and WeChat account binding. setWebView must run before any register
 * method, since each one calls registerHandler on the stored view. Handlers that can answer
 * directly reply through the CallBackFunction they receive; those that open another screen keep
 * that callback in a field, and the result is delivered later through dispatchCallback or
 * bindWxAccount. destroy drops the web view, error handler and every stored callback, after which
 * late results reach nothing.
 */
package com.dalvevio.msp.webview.mvp.presenter;

import timber.log.Timber;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.dalvevio.face.sdk.FaceVerifyManager;
import com.dalvevio.face.sdk.config.Config;
import com.dalvevio.msp.commonsdk.helper.AppCache;
import com.dalvevio.msp.commonsdk.helper.AppHelper;
import com.dalvevio.msp.commonsdk.helper.FileHelper;
import com.dalvevio.msp.commonsdk.helper.ImageUploadHelper;
import com.dalvevio.msp.commonsdk.helper.ImageUploader;
import com.dalvevio.msp.commonsdk.helper.MapNavHelper;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.http.ApiService;
import com.dalvevio.msp.commonsdk.model.BaseResp;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonsdk.webview.x5core.EbizWebView;
import com.dalvevio.msp.commonsdk.wechat.WeChatHelper;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.dalvevio.msp.commonservice.appconfig.service.AppConfigService;
import com.dalvevio.msp.commonservice.login.bean.UserInfo;
import com.dalvevio.msp.webview.mvp.contract.WebViewContract;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.arms.utils.ServiceProviderFactory;
import com.calvatra.bjca.CaSignModel;
import com.calvatra.bjca.OnCaSignatureListener;
import com.calvatra.bjca.SignatureManager;
import com.calvatra.imagepicker.callback.PickerCallback;
import com.calvatra.imagepicker.model.ImageItem;
import com.calvatra.imagepicker.picker.PictureLauncher;
import com.calvatra.permission.bean.Permission;
import com.calvatra.permission.callback.PermissionCallback;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class WebViewPresenter extends BasePresenter<WebViewContract.WebViewContractModel, WebViewContract.WebViewContractView> {
    /**
     * Package-private so WebViewPresenterInjector can assign it after construction; the
     * ErrorHandleSubscriber instances below receive it, and it stays null until that injection
     * runs.
     */
    RxErrorHandler errorHandler;
    private EbizWebView webView;
    /**
     * Read once in the constructor; handleCaSign uses it, while the other handlers fetch the
     * config service again from RouteManager at call time.
     */
    private final AppConfigService appConfigService;

    /**
     * Each of these holds only the latest JavaScript callback for its handler: a second call
     * replaces the first, and the replaced callback is never answered.
     */
    private CallBackFunction scanCallback;
    private CallBackFunction idAuthCallback;
    private CallBackFunction bankAuthCallback;
    private CallBackFunction faceAuthCallback;
    private CallBackFunction wxBindCallback;

    public WebViewPresenter(WebViewContract.WebViewContractModel model, WebViewContract.WebViewContractView rootView) {
        super(model, rootView);
        appConfigService = RouteManager.getInstance().getAppConfigService();
    }

    /**
     * Must be called before any register method, or registerHandler is invoked on null.
     */
    public void setWebView(EbizWebView webView) {
        this.webView = webView;
    }

    public void registerScanCallbackHandler() {
        webView.registerHandler("scanCallback", this::handleScanCallback);
    }

    private void handleScanCallback(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---SCAN_CALLBACK--->data=%s", data);
        // Answered later through dispatchCallback case 3, not by this method; the data argument is
        // only logged.
        scanCallback = callBackFunction;
        RouteExtraModel extraModel = new RouteExtraModel();
        extraModel.setCallBack(true);
        RouteManager.getInstance().navigation("/home/QrCodeScanActivity", extraModel);
    }

    public void registerCaSignHandler() {
        webView.registerHandler("ca_sign", this::handleCaSign);
    }

    private void handleCaSign(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---CA_SIGN--->data=%s", data);
        // Empty data does nothing, so the page's callback is never called in that case.
        if (!TextUtils.isEmpty(data)) {
            CaSignModel caSignModel = JSON.parseObject(data, CaSignModel.class);
            // The encryption type and channel from app config overwrite whatever the page sent for
            // those fields.
            caSignModel.setEncAlg(appConfigService.getAppConfig().getCaEncType());
            caSignModel.setChannel(appConfigService.getAppConfig().getCaChannel());
            SignatureManager signatureManager = new SignatureManager(
                    view.getActivity(), caSignModel, new OnCaSignatureListener() {
                @Override
                public void onSignSuccess(Object sourceModel, Object signModel,
                                          String workOrderNo, byte[] signature) {
                    JSONObject resultObject = new JSONObject();
                    // state is "1" only when a signature came back and was written to disk; a null
                    // signature still sends sign, signCopy and woNo, but with state "0" and no
                    // base64.
                    boolean saveSuccess = false;
                    if (signature != null) {
                        String signatureImgPath = FileHelper.getSignatureImagePath(view.getContext());
                        saveSuccess = FileIOUtils.writeFileFromBytesByStream(signatureImgPath, signature);
                        if (saveSuccess) {
                            // The base64 is read back from the file just written, so a failed
                            // write leaves the key out.
                            resultObject.put("base64", FileHelper.encodeFileToBase64(signatureImgPath));
                        }
                    }
                    resultObject.put("state", saveSuccess ? "1" : "0");
                    resultObject.put("sign", sourceModel);
                    resultObject.put("signCopy", signModel);
                    resultObject.put("woNo", workOrderNo);
                    callBackFunction.onCallBack(resultObject.toJSONString());
                }

                @Override
                public void onSignFailure() {
                    JSONObject resultObject = new JSONObject();
                    // Failure reports only the state, with no signature fields.
                    resultObject.put("state", "0");
                    callBackFunction.onCallBack(resultObject.toJSONString());
                }
            });
            // Nothing is sent to the page until the dialog reports success or failure through the
            // listener.
            signatureManager.showSignatureDialog();
        }
    }

    public void registerUploadImgHandler() {
        webView.registerHandler("uploadImg", this::handleUploadImg);
    }

    private void handleUploadImg(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---UPLOAD_IMG--->data=%s", data);
        // The picked images are passed on with the original data and callback so the upload can
        // use the page's business type.
        PictureLauncher.INSTANCE.openGallery(view.getActivity(), false, new PickerCallback() {
            @Override
            public void onResult(List<ImageItem> images) {
                onImagesPicked(images, data, callBackFunction);
            }

            // Cancelling sends nothing, so the page's callback stays unanswered.
            @Override
            public void onCancel() {

            }
        });
    }

    private void onImagesPicked(List<ImageItem> images, String data, CallBackFunction callBackFunction) {
        // Only the first picked image is uploaded; a null or empty list shows a toast and leaves
        // the callback unanswered.
        if (images != null && !images.isEmpty()) {
            ImageItem imageItem = images.get(0);
            uploadImage(imageItem.getPath(), data, callBackFunction);
        } else {
            ToastUtils.showShort(view.getContext().getString(com.dalvevio.msp.commonsdk.R.string.image_picker_choose_fail));
        }
    }

    /**
     * Builds a multipart part from imgPath, posts it through the model with parameters derived
     * from the business type in data, and returns the result as JSON. callBackFunction may be
     * null; onUploadResult checks before replying.
     */
    public void uploadImage(String imgPath, String data, CallBackFunction callBackFunction) {
        final String bizType = ImageUploadHelper.getBizType(data);
        // Working directory for preparing the image part; it is emptied only after a successful
        // upload, so an error leaves its files in place.
        final String cacheDir = FileHelper.getImageCacheDir(view.getContext());
        ImageUploader.createImagePart(view, imgPath, cacheDir)
                .flatMap(new Function<MultipartBody.Part, ObservableSource<HttpResult<UploadImageResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<UploadImageResult>> apply(MultipartBody.Part part) throws Exception {
                        Timber.tag(WebViewPresenter.this.tag).d("线程=%s", Thread.currentThread().getName());
                        // Runs only once the part has been produced, so the upload request waits
                        // on image preparation.
                        return model.uploadImage(ImageUploadHelper.buildUploadParams(bizType), part);
                    }
                })
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<UploadImageResult>(errorHandler) {
                    @Override
                    public void onNext(UploadImageResult uploadImageResult) {
                        onUploadResult(uploadImageResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared error handler reports the error first, then RxHttpHelper
                        // handles it; the page gets no reply on failure.
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    public void onUploadResult(UploadImageResult uploadImageResult) {
                        // Cleanup comes before the reply, so it runs even when callBackFunction is
                        // null.
                        FileUtils.deleteAllInDir(cacheDir);
                        if (callBackFunction != null) {
                            callBackFunction.onCallBack(JSON.toJSONString(uploadImageResult));
                        }
                    }
                });
    }

    public void registerIdAuthHandler() {
        webView.registerHandler("id_auth", this::handleIdAuth);
    }

    private void handleIdAuth(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---ID_AUTH--->data=%s", data);
        // Stored even when data is empty, though navigation happens only with data; the OCR result
        // reaches the page through dispatchCallback case 0.
        idAuthCallback = callBackFunction;
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            String front = jsonObject.getString("front");
            String scan = jsonObject.getString("scan");
            String stage = jsonObject.getString("stage");
            RouteExtraModel extraModel = new RouteExtraModel();
            // Only the exact string "1" turns a flag on; "0", "true" or a missing key all give
            // false.
            extraModel.setIdCardFront("1".equals(front));
            extraModel.setOpenScan("1".equals(scan));
            extraModel.setH5Stage(stage);
            RouteManager.getInstance().navigation("/auth/IdCardOcrActivity", extraModel);
        }
    }

    public void registerBankAuthHandler() {
        webView.registerHandler("bank_auth", this::handleBankAuth);
    }

    private void handleBankAuth(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---BANK_AUTH--->data=%s", data);
        // Answered later through dispatchCallback case 1; as in handleIdAuth, it is stored before
        // the empty-data check.
        bankAuthCallback = callBackFunction;
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            String scan = jsonObject.getString("scan");
            String stage = jsonObject.getString("stage");
            RouteExtraModel extraModel = new RouteExtraModel();
            extraModel.setOpenScan("1".equals(scan));
            extraModel.setH5Stage(stage);
            RouteManager.getInstance().navigation("/auth/BankCardOcrActivity", extraModel);
        }
    }

    public void registerFaceAuthHandler() {
        webView.registerHandler("face_auth", this::handleFaceAuth);
    }

    private void handleFaceAuth(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---FACE_AUTH--->data=%s", data);
        // Answered later through dispatchCallback case 2; stored even if data is empty.
        faceAuthCallback = callBackFunction;
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            String name = jsonObject.getString("name");
            String number = jsonObject.getString("number");
            String base64 = jsonObject.getString("base64");
            RouteExtraModel extraModel = new RouteExtraModel();
            extraModel.setName(name);
            extraModel.setNumber(number);
            // name, number and base64 go to the next screen as given, including null for any
            // missing key.
            extraModel.setBase64(base64);
            RouteManager.getInstance().navigation("/auth/LivenessPrepareActivity", extraModel);
        }
    }

    public void registerMapNavHandler() {
        webView.registerHandler("map_nav", this::handleMapNav);
    }

    private void handleMapNav(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---MAP_NAV--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            JSONObject jsonObject = JSON.parseObject(data);
            String destination = jsonObject.getString("destination");
            // getDoubleValue yields 0 for a missing key, so an absent coordinate is sent as 0
            // instead of failing.
            double baiduLon = jsonObject.getDoubleValue("baidulon");
            double baiduLat = jsonObject.getDoubleValue("baidulat");
            double gaodeLon = jsonObject.getDoubleValue("gaodelon");
            double gaodeLat = jsonObject.getDoubleValue("gaodelat");
            // Launch errors are printed and swallowed; no branch of this handler calls
            // callBackFunction.
            try {
                // Gaode is tried first with the gaode coordinate pair; Baidu is used only when
                // Gaode is absent and receives the pair sent under its own keys.
                if (MapNavHelper.isAppInstalled(view.getContext(), "com.autonavi.minimap")) {
                    MapNavHelper.openGaodeNavigation(view.getContext(), gaodeLat, gaodeLon, destination);
                } else if (MapNavHelper.isAppInstalled(view.getContext(), "com.baidu.BaiduMap")) {
                    MapNavHelper.openBaiduNavigation(view.getContext(), baiduLat, baiduLon, destination);
                } else {
                    ToastUtils.showShort("当前手机未安装百度地图、高德地图，无法唤起第三方地图软件进行导航");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerFaceVerifyHandler() {
        webView.registerHandler("face_verify", this::handleFaceVerify);
    }

    private void handleFaceVerify(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---FACE_VERIFY--->data=%s", data);
        if (!TextUtils.isEmpty(data)) {
            // Camera permission is requested before anything else; a denial shows a toast and the
            // page gets no reply.
            ARouteServiceCenter.getPermissionService().requestCameraPermission(view.getActivity(),
                    view.getActivity().getString(com.dalvevio.msp.webview.R.string.request_camera_permission_reason_for_face_verify),
                    new PermissionCallback() {

                        @Override
                        public void onRequestPermissionSuccess() {
                            AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
                            // data is parsed here, inside the permission callback, only after
                            // permission is granted.
                            String bizToken = JSON.parseObject(data).getString("bizToken");
                            // A missing bizToken becomes an empty string before it goes into
                            // Config.
                            if (bizToken == null) {
                                bizToken = "";
                            }
                            // API address, app id and private key are read from app config at the
                            // moment permission is granted.
                            Config config = new Config(appConfig.getDcFaceVerifyApi(),
                                    appConfig.getDcFaceAppId(), appConfig.getDcFacePrivateKey(), bizToken);
                            FaceVerifyManager.INSTANCE.verify(view.getContext(), config, new FaceVerifyManager.VerifyCallback() {

                                @Override
                                public void onSuccess(String resultBase64) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("state", "1");
                                    jsonObject.put("message", "人脸核验通过");
                                    jsonObject.put("base64", resultBase64);
                                    callBackFunction.onCallBack(jsonObject.toJSONString());
                                }

                                @Override
                                public void onFailure(String errorCode, String message) {
                                    // Failure both shows the message and returns it with state "0"
                                    // and an empty base64, so the page receives the same three
                                    // keys on either outcome.
                                    ToastUtils.showShort(message);
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("state", "0");
                                    jsonObject.put("message", message);
                                    jsonObject.put("base64", "");
                                    callBackFunction.onCallBack(jsonObject.toJSONString());
                                }
                            });
                        }

                        @Override
                        public void onRequestPermissionFailure(List<Permission> permissionsDenied) {
                            ToastUtils.showShort("获取相机权限失败，请开启权限后再试");
                        }
                    });
        }
    }

    public void registerInstalledAppHandler() {
        webView.registerHandler("getInstalledApp", this::handleGetInstalledApp);
    }

    private void handleGetInstalledApp(String data, CallBackFunction callBackFunction) {
        Timber.d("WebView----registerHandler---GET_INSTALLED_APP--->data=%s", data);
        // A cached list is returned as is; only a null or empty cache triggers a fresh lookup.
        String installedApps = AppCache.getInstalledApps();
        if (TextUtils.isEmpty(installedApps)) {
            fetchInstalledApps(callBackFunction);
        } else {
            callBackFunction.onCallBack(installedApps);
        }
    }

    private void fetchInstalledApps(CallBackFunction callBackFunction) {
        // The lookup runs asynchronously; on error the page callback is never answered.
        AppHelper.observeInstalledApps()
                .compose(RxHttpHelper.plainTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<String>(errorHandler) {
                    @Override
                    public void onNext(String data) {
                        onInstalledApps(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        RxHttpHelper.handleError(t);
                    }

                    public void onInstalledApps(String data) {
                        Timber.tag(WebViewPresenter.this.tag).d("installed apps %s", data);
                        callBackFunction.onCallBack(data);
                    }
                });
    }

    /**
     * 0: id card, 1: bank card, 2: face auth, 3: scan
     */
    public void dispatchCallback(int viewId, String data) {
        // Any other viewId is ignored, as is a slot whose handler has not run since creation or
        // destroy. The callback stays stored after use, so a repeated dispatch reaches the same
        // page callback again.
        switch (viewId) {
            case 0:
                if (idAuthCallback != null) {
                    idAuthCallback.onCallBack(data);
                }
                break;

            case 1:
                if (bankAuthCallback != null) {
                    bankAuthCallback.onCallBack(data);
                }
                break;

            case 2:
                if (faceAuthCallback != null) {
                    faceAuthCallback.onCallBack(data);
                }
                break;

            case 3:
                if (scanCallback != null) {
                    scanCallback.onCallBack(data);
                }
                break;
        }
    }

    public void registerWxLoginBindHandler() {
        webView.registerHandler("wx_login_bind", this::handleWxLoginBind);
    }

    private void handleWxLoginBind(String data, CallBackFunction callBackFunction) {
        Timber.tag(tag).d("WebView----registerHandler---WX_LOGIN_BIND--->data=%s", data);
        // Kept for bindWxAccount, which sends nothing to the page unless this field is set.
        wxBindCallback = callBackFunction;
        WeChatHelper.sendLoginRequest(view.getContext());
    }

    public void bindWxAccount(String code) {
        // With no pending page request this call does nothing, so a code arriving before
        // handleWxLoginBind is dropped.
        if (wxBindCallback != null) {
            AppConfig appConfig = RouteManager.getInstance().getAppConfigService().getAppConfig();
            UserInfo userInfo = RouteManager.getInstance().getUserInfoService().getUserInfo();
            // The Retrofit service comes from the activity's app component rather than from the
            // model.
            ServiceProviderFactory.obtainAppComponent(view.getActivity())
                    .repositoryManager()
                    .obtainRetrofitService(ApiService.class)
                    .bindAgentBand(appConfig.getWxSysbindApi(), code, userInfo.getJobNo(), "0")
                    .compose(RxHttpHelper.httpTransformer(view, true))
                    .subscribe(new ErrorHandleSubscriber<BaseResp>(errorHandler) {
                        @Override
                        public void onNext(BaseResp resp) {
                            onBindResult(resp);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Request errors only show a toast; the page callback is not answered.
                            ToastUtils.showShort("绑定失败：" + t.getMessage());
                        }

                        public void onBindResult(BaseResp resp) {
                            // A non-success response also shows only a toast, so the page hears
                            // back solely on success, with state "1".
                            if (resp.isSuccess()) {
                                ToastUtils.showShort("绑定成功");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("state", "1");
                                // Checked again because destroy may clear the field while the
                                // request is in flight.
                                if (wxBindCallback != null) {
                                    wxBindCallback.onCallBack(jsonObject.toJSONString());
                                }
                            } else {
                                ToastUtils.showShort("绑定失败：" + resp.getResultMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void destroy() {
        // After super.destroy the presenter releases the web view, error handler and all five
        // stored callbacks, so later dispatchCallback or bindWxAccount calls do nothing.
        super.destroy();
        errorHandler = null;
        webView = null;
        if (scanCallback != null) {
            scanCallback = null;
        }
        if (idAuthCallback != null) {
            idAuthCallback = null;
        }
        if (bankAuthCallback != null) {
            bankAuthCallback = null;
        }
        if (faceAuthCallback != null) {
            faceAuthCallback = null;
        }
        if (wxBindCallback != null) {
            wxBindCallback = null;
        }
    }
}
