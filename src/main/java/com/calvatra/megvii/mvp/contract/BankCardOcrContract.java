/*
 * Declares the view and model sides of the bank card OCR flow. The view shows a JSON result,
 * exposes route extras and reacts to a granted permission, and the model posts multipart parts to
 * a caller-given URL and emits the parsed BankCardOcrResp.
 */
package com.calvatra.megvii.mvp.contract;

import com.alibaba.fastjson.JSONObject;
import com.dalvevio.msp.commonsdk.base.EbizLoadingView;
import com.dalvevio.msp.commonsdk.base.EbizUploadImageApi;
import com.dalvevio.msp.commonsdk.route.RouteExtraModel;
import com.calvatra.megvii.mvp.model.entity.BankCardOcrResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

public interface BankCardOcrContract {

    interface BankCardOcrViewContract extends EbizLoadingView {
        void showResult(JSONObject result,boolean hideProgress);

        RouteExtraModel getRouteExtra();

        /**
         * The default maps dismissLoading onto hideLoading, so implementers need not write it.
         */
        default void dismissLoading() { hideLoading(); }

        void onPermissionGranted();
    }

    interface BankCardOcrModelContract extends EbizUploadImageApi {
       Observable<BankCardOcrResp> uploadBankCard(String url, List<MultipartBody.Part> requestBodyMap);
    }
}
