/*
 * Declares two Retrofit multipart POST calls, one for ID cards and one for bank cards. Because of
 * @Url, the caller passes the full endpoint on every call.
 */
package com.calvatra.megvii.mvp.model.api;

import com.calvatra.megvii.mvp.model.entity.BankCardOcrResp;
import com.calvatra.megvii.mvp.model.entity.IdCardOcrResp;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface OcrApi {
    /**
     * Each MultipartBody.Part in the list already carries its own headers and is added to the body
     * as given.
     */
    @Multipart
    @POST
    Observable<IdCardOcrResp> uploadIdCard(@Url String url, @Part List<MultipartBody.Part> part);

    @Multipart
    @POST
    Observable<BankCardOcrResp> uploadBankCard(@Url String url, @Part List<MultipartBody.Part> part);
}
