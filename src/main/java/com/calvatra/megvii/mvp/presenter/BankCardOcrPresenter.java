/*
 * Runs a bank-card recognition flow: a permission request, a picked image, then an Rx chain that
 * compresses the image, sends it to a remote bank-card OCR endpoint, compresses a smaller copy and
 * uploads that to the app's image store. Each stage writes into the shared result JSON object: the
 * card number, the base64 of the second compression, the upload path or an error message. Every
 * outcome ends in one view.showResult call, which gets true only when the final upload reports
 * success. requestPermissions reports back through view.onPermissionGranted or a failed
 * showResult, and onImagePicked starts the chain.
 */
package com.calvatra.megvii.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.helper.ImageUploadHelper;
import com.dalvevio.msp.commonsdk.helper.ImageUploader;
import com.dalvevio.msp.commonsdk.helper.RxHttpHelper;
import com.dalvevio.msp.commonsdk.model.CompressImageResult;
import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.ServerException;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.dalvevio.msp.commonsdk.route.ARouteServiceCenter;
import com.dalvevio.msp.commonsdk.route.RouteManager;
import com.dalvevio.msp.commonservice.appconfig.bean.AppConfig;
import com.calvatra.arms.mvp.BasePresenter;
import com.calvatra.imagepicker.model.ImageItem;
import com.calvatra.megvii.R;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;
import com.calvatra.megvii.mvp.model.entity.BankCardOcrResp;
import com.calvatra.permission.PermissionService;
import com.calvatra.permission.callback.PermissionCallback;
import com.calvatra.permission.bean.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

public class BankCardOcrPresenter extends BasePresenter<BankCardOcrContract.BankCardOcrModelContract, BankCardOcrContract.BankCardOcrViewContract>{

    /**
     * Passed to the ErrorHandleSubscriber at the end of the upload chain and cleared in destroy.
     */
    RxErrorHandler errorHandler;
    /**
     * Read from the view when the presenter is built. It is cast to FragmentActivity for the
     * permission request, so the view's context must be such an activity.
     */
    private Context context = view.getContext();
    private final AppConfig appConfig  = RouteManager.getInstance().getAppConfigService().getAppConfig();

    /**
     * The one accumulator shared by every stage and failure path. The same object goes to
     * view.showResult, so keys put by earlier stages, such as "number", are still there next to a
     * later "error" or "path".
     */
    JSONObject result;


    public BankCardOcrPresenter(BankCardOcrContract.BankCardOcrModelContract model, BankCardOcrContract.BankCardOcrViewContract view) {
        super(model, view);

    }


    /**
     * Asks for camera and storage access with the bank-OCR reason strings. It either hands control
     * back to the view or reports a failed result.
     */
    public void requestPermissions(){
        PermissionService permissionService = ARouteServiceCenter.getPermissionService();
        permissionService.requestPermissionWithDesc((FragmentActivity) context, context.getString(R.string.request_camera_permission_reason_for_bank_ocr),context.getString(R.string.request_storage_permission_reason_for_bank_ocr), new PermissionCallback() {
            @Override
            public void onRequestPermissionSuccess() {
                view.onPermissionGranted();
            }

            @Override
            public void onRequestPermissionFailure(List<Permission> deniedPermissions) {
                // Denial is reported through the same "error" key and false flag that the upload
                // chain uses.
                result.put("error","获取相机或存储权限失败");
                view.showResult(result,false);
            }
        });
    }

    /**
     * Uses only the first picked item. An empty list or a null first item reports the
     * picker-failure string instead of starting an upload.
     */
    public void onImagePicked(List<ImageItem> items) {
        if(items.isEmpty()) {
            result.put("error",context.getResources().getString(R.string.image_picker_choose_fail));
            this.view.showResult(result,false);
            return;
        }
        if (items.get(0) != null) {
            // bytes is null here, so compressImage falls back to reading the file at this path in
            // both compression stages.
            uploadImage(null, items.get(0).getPath());
        } else {
            result.put("error",context.getResources().getString(R.string.image_picker_choose_fail));
            this.view.showResult(result,false);
        }
    }

    /**
     * bytes and path are captured by the later stages, so the second compression re-reads the same
     * source instead of reusing the OCR copy.
     */
    private void uploadImage(byte[] bytes, String path) {
        // The first compression targets a max size of 2000 under the part name "image", which is
        // the copy sent for recognition.
        compressImage("image", bytes, path, 2000)
                .flatMap(new Function<CompressImageResult, ObservableSource<BankCardOcrResp>>() {
                    @Override
                    public ObservableSource<BankCardOcrResp> apply(CompressImageResult compressImageResult) throws Exception {
                        List<MultipartBody.Part> params = new ArrayList<>();
                        params.add(ImageUploader.createPart("api_key","YOUR_MEGVII_API_KEY"));
                        params.add(ImageUploader.createPart("api_secret","YOUR_MEGVII_API_SECRET"));
                        params.add(compressImageResult.getPart());
                        return model.uploadBankCard("https://api.megvii.com/faceid/v3/ocrbankcard", params);
                    }
                })
                .flatMap(new Function<BankCardOcrResp, ObservableSource<CompressImageResult>>() {
                    @Override
                    public ObservableSource<CompressImageResult> apply(BankCardOcrResp bankCardOcrResp) throws Exception {
                        // An empty bank name counts as a failed recognition. Observable.error
                        // skips the remaining stages and lands in onError with this
                        // ServerException's message.
                        if(TextUtils.isEmpty(bankCardOcrResp.getBank())){
                            return Observable.error(new ServerException("1","银行卡识别失败，请提高照片清晰度"));
                        }
                        // Strips every space from the number, e.g. "6222 0000 1234" becomes
                        // "622200001234". A null number from the response would throw here and
                        // also end in onError.
                        String number = bankCardOcrResp.getNumber().replace(" ","");
                        result.put("number",number);
                        // A second, smaller compression (1024, part name "img") produces the copy
                        // for storage and the base64 put into result.
                        return compressImage("img", bytes, path, 1024);
                    }
                })
                .flatMap(new Function<CompressImageResult, ObservableSource<HttpResult<UploadImageResult>>>() {
                    @Override
                    public ObservableSource<HttpResult<UploadImageResult>> apply(CompressImageResult compressImageResult) throws Exception {
                        result.put("base64", compressImageResult.getImgBase64());
                        // The upload URL depends on the H5 stage carried in the view's route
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
                        // Lets the RxErrorHandler process the failure first, then reports it in
                        // result.
                        super.onError(t);
                        result.put("error",RxHttpHelper.getErrorMessage(t));
                        view.showResult(result,false);
                    }

                    void handleUploadResult(UploadImageResult uploadImageResult) {
                        // A delivered response can still carry a failure flag, and its message
                        // becomes the error.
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

        if (bytes != null) {
            return ImageUploader.compressImage(view, paramName, bytes, maxSize);
        } else {
            return ImageUploader.compressImage(view, paramName, path, maxSize);
        }
    }



    @Override
    public void destroy() {
        super.destroy();
        this.errorHandler = null;
        this.result = null;
        this.context = null;
    }
}
