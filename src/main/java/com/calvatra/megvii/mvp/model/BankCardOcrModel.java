/*
 * Performs the bank card upload by asking the inherited RepositoryManager for the OcrApi Retrofit
 * service and forwarding the URL and multipart parts to it unchanged.
 */
package com.calvatra.megvii.mvp.model;

import com.dalvevio.msp.commonsdk.http.CommonModel;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.megvii.mvp.contract.BankCardOcrContract;
import com.calvatra.megvii.mvp.model.api.OcrApi;
import com.calvatra.megvii.mvp.model.entity.BankCardOcrResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

public class BankCardOcrModel extends CommonModel implements BankCardOcrContract.BankCardOcrModelContract {

    public BankCardOcrModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<BankCardOcrResp> uploadBankCard(String url, List<MultipartBody.Part> part) {
        // With Retrofit's RxJava adapter, nothing is sent until the returned Observable is
        // subscribed, so the caller decides the threads and timing.
        return mRepositoryManager.obtainRetrofitService(OcrApi.class).uploadBankCard(url, part);
    }
}
