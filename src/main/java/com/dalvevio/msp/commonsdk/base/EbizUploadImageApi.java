/*
 * Model contract that uploads one image as a multipart part, with a token, and emits the wrapped
 * result as an Observable.
 */
package com.dalvevio.msp.commonsdk.base;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.calvatra.arms.mvp.BaseModel2;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

public interface EbizUploadImageApi extends BaseModel2 {

    Observable<HttpResult<UploadImageResult>> uploadImage(String token, MultipartBody.Part file);

}
