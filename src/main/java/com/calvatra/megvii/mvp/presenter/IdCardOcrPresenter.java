/*
 * Runs an ID-card recognition flow: a license check, a permission request, then a recognize chain
 * that OCRs a card image and uploads a smaller copy. checkLicenseAndStart checks the cached
 * license. If time remains, it goes straight to requestPermissions. Otherwise obtainLicense
 * fetches a license over the network inside an Rx observable and only then asks for permissions.
 * recognize accepts either raw bytes or a file path. It compresses the image, sends it to the
 * ID-card OCR endpoint, fills the shared result JSON with front or back fields depending on the
 * reported side, and compresses and uploads a copy. It finishes with one view.showResult call.
 */
package com.calvatra.megvii.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.helper.ImageUploadHelper;
import com.dalvevio.msp.commonsdk.helper.ImageUploader;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.CompressImageResult;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.megvii.R;
import com.calvatra.megvii.mvp.contract.IdCardOcrContract;
import com.calvatra.megvii.mvp.model.entity.IdCardOcrResp;
import com.calvatra.permission.PermissionService;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class IdCardOcrPresenter extends BasePresenter<IdCardOcrContract.IdCardOcrModelContract, IdCardOcrContract.IdCardOcrViewContract>{

    RxErrorHandler errorHandler;

    /**
     * Created in checkLicenseAndStart and reused by takeLicense, so the network path only works
     * after that method has run.
     */
    private IDCardQualityLicenseManager licenseManager;
    /**
     * Cast to FragmentActivity for the permission request and used for string resources, the
     * license manager and the UUID lookup.
     */
    private Context context = view.getContext();
    private final AppConfig appConfig  = RouteManager.getInstance().getAppConfigService().getAppConfig();


    /**
     * Shared accumulator for recognized fields, base64, upload path or error. The same object is
     * passed to every showResult call.
     */
    JSONObject result;

    public IdCardOcrPresenter(IdCardOcrContract.IdCardOcrModelContract model, IdCardOcrContract.IdCardOcrViewContract view) {
        super(model, view);
    }


    /**
     * Entry point. It shows loading, checks for a cached license, and branches to permissions or a
     * network license fetch.
     */
    public void checkLicenseAndStart(){
        view.showLoading();
        licenseManager = new IDCardQualityLicenseManager(context);
        long timeLimit;
        try{
            // The return value is treated as remaining license time. Any Throwable from the check
            // ends the flow with the license-failure message.
            timeLimit  = licenseManager.checkCachedLicense();
        }catch (Throwable e){
            e.printStackTrace();
            view.hideLoading();
            result.put("error",context.getResources().getString(R.string.megvii_check_id_card_ocr_license_fail));
            view.showResult(result,false);
            return;
        }
        // A positive value means a usable cached license. Zero or negative falls through to
        // fetching one.
        if (timeLimit > 0){
            view.hideLoading();
            requestPermissions();
        }else {
            obtainLicense();
        }
    }

    private void obtainLicense(){
        // Observable.create runs takeLicense on subscription. An exception thrown inside it is
        // routed to onError rather than escaping.
        Observable.create(emitter -> takeLicense(emitter))
                .compose(RxHttpHelper.plainTransformer(view, true))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object response) {
                        // The emitted value carries no data. Its arrival alone means a valid
                        // license now exists.
                        requestPermissions();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The message is either the license-failure string from takeLicense or the
                        // text of whatever exception the fetch threw.
                        result.put("error",t.getMessage());
                        view.showResult(result,false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Registers the license manager, fetches a license for this device's UUID, then re-checks the
     * cache to decide success. It emits one empty string and completes on success, or errors
     * otherwise.
     */
    private void takeLicense(ObservableEmitter emitter)throws Exception{
        Manager manager = new Manager(context,false);
        manager.registerLicenseManager(licenseManager);
        String uuid  = Configuration.getUUID(context);
        manager.takeLicenseFromNetwork(licenseManager.getContext(uuid));
        // The fetch's own outcome is not inspected. Only the cached license afterwards decides the
        // result.
        if(licenseManager.checkCachedLicense()>0){
            emitter.onNext("");
            emitter.onComplete();
        }else {
            emitter.onError(new Exception(context.getResources().getString(R.string.megvii_check_id_card_ocr_license_fail)));
        }
    }

    /**
     * Same permission pattern as the bank-card flow, using the ID-card reason strings.
     */
    private void requestPermissions(){
        PermissionService permissionService = ARouteServiceCenter.getPermissionService();
        permissionService.requestPermissionWithDesc((FragmentActivity) context, context.getString(R.string.request_camera_permission_reason_for_idcard_ocr),context.getString(R.string.request_storage_permission_reason_for_idcard_ocr), new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                view.onPermissionGranted();
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissions) {
                result.put("error","获取相机或存储权限失败");
                view.showResult(result,false);
            }
        });
    }

    /**
     * When bytes is non-null, both compression stages use it. Otherwise both read from path.
     */
    public void recognize(byte[] bytes,String path){
        compressImage("image", bytes, path, 2000)
                .flatMap(new Function<CompressImageResult, ObservableSource<IdCardOcrResp>>() {
                    @Override
                    public ObservableSource<IdCardOcrResp> apply(CompressImageResult compressImageResult) throws Exception {
                        return requestIdCardOcr(compressImageResult);
                    }
                    // Builds the multipart body: two credential parts, return_portrait set to "0",
                    // and the compressed image under the part name "image".
                    private ObservableSource<IdCardOcrResp> requestIdCardOcr(CompressImageResult compressImageResult) throws Exception {
                        List<MultipartBody.Part> params = new ArrayList<>();
                        params.add(ImageUploader.createPart("api_key","YOUR_MEGVII_API_KEY"));
                        params.add(ImageUploader.createPart("api_secret","YOUR_MEGVII_API_SECRET"));
                        params.add(ImageUploader.createPart("return_portrait","0"));
                        params.add(compressImageResult.getPart());
                        return model.uploadIdCard("https://api.megvii.com/faceid/v3/ocridcard", params);
                    }
                })
                .flatMap(new Function<IdCardOcrResp, ObservableSource<CompressImageResult>>() {
                    @Override
                    public ObservableSource<CompressImageResult> apply(IdCardOcrResp idCardOcrResp) throws Exception {
                        return handleIdCardResult(idCardOcrResp);
                    }
                    private ObservableSource<CompressImageResult> handleIdCardResult(IdCardOcrResp resp) throws Exception {
                        // Logs the whole OCR response as JSON before any fields are read.
                        logging.core.Logger.tag(tag).i("身份证正面识别结果=%s", JSON.toJSON(resp));
                        int side = resp.getSide();
                        // Side 0 is handled as the face side with personal fields. Any other
                        // value, e.g. 1, is handled as the reverse with issuer and validity dates.
                        // A missing field object for the chosen side would throw and end in
                        // onError.
                        if(side == 0){
                            result.put("name",resp.getName().getResult());
                            result.put("gender",resp.getGender().getResult());
                            result.put("nationality",resp.getNationality().getResult());
                            result.put("address",resp.getAddress().getResult());
                            // The ID number is stored under "number", the same key the bank-card
                            // flow uses for the card number.
                            result.put("number",resp.getIdcard_number().getResult());
                            result.put("birth_year",resp.getBirth_year().getResult());
                            result.put("birth_month",resp.getBirth_month().getResult());
                            result.put("birth_day",resp.getBirth_day().getResult());

                        }else{
                            result.put("issued_by",resp.getIssued_by().getResult());
                            result.put("valid_start",resp.getValid_date_start().getResult());
                            result.put("valid_end",resp.getValid_date_end().getResult());

                        }
                        // Second compression (1024, part name "img") for the stored copy, taken
                        // from the same bytes or path as the OCR copy.
                        return compressImage("img", bytes, path, 1024);
                    }
                })
                .flatMap(new Function<CompressImageResult, ObservableSource<HttpResult<UploadImageResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<UploadImageResult>> apply(CompressImageResult compressImageResult) throws Exception {
                        result.put("base64", compressImageResult.getImgBase64());
                        // The upload URL is chosen from the H5 stage carried in the view's route
                        // extra.
                        return model.uploadImage(ImageUploadHelper.getUploadUrl(view.getRouteExtra().getH5Stage()), compressImageResult.getPart());
                    }
                })
                .compose(RxHttpHelper.httpTransformer(view, true))
                .subscribe(new ErrorHandleSubscriber<UploadImageResult>(errorHandler) {
                    @Override
                    public void onNext(UploadImageResult uploadImageResult) {
                        handleUploadResult(uploadImageResult);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The RxErrorHandler processes the failure before its message is written
                        // into result.
                        super.onError(t);
                        result.put("error",RxHttpHelper.getErrorMessage(t));
                        view.showResult(result,false);
                    }

                    void handleUploadResult(UploadImageResult uploadImageResult) {
                        // A response that arrives but is flagged unsuccessful reports its own
                        // message as the error.
                        if (!uploadImageResult.isSuccess()) {
                            result.put("error",uploadImageResult.getResultMessage());
                            view.showResult(result,false);
                            return;
                        }
                        result.put("path", uploadImageResult.getPath());
                        view.showResult(result,true);
                    }
                });

    }


    //压缩图片
    private Observable<CompressImageResult> compressImage(final String paramName, final byte[] bytes, final String path, int maxSize) {
        // The bytes argument takes precedence. The path is used only when bytes is null.
        if (bytes != null) {
            return ImageUploader.compressImage(view, paramName, bytes, maxSize);
        } else {
            return ImageUploader.compressImage(view, paramName, path, maxSize);
        }
    }


    @Override
    public void destroy() {
        // Drops the handler, result and context references along with the base cleanup.
        super.destroy();
        this.errorHandler = null;
        this.result = null;
        this.context = null;
    }

}
