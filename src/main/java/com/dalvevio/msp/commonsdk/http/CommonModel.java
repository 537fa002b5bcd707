/*
 * Wraps ApiService behind BaseModel: the constructor passes the RepositoryManager to the base
 * class, and uploadImage looks the service up through mRepositoryManager on each call, then
 * forwards the path and multipart part unchanged.
 */
package com.dalvevio.msp.commonsdk.http;

import com.dalvevio.msp.commonsdk.model.HttpResult;
import com.dalvevio.msp.commonsdk.model.UploadImageResult;
import com.calvatra.arms.integration.RepositoryManager;
import com.calvatra.arms.mvp.BaseModel;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * 文件描述：接口请求model
 */
public class CommonModel extends BaseModel {

    public CommonModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * 上传图片
     */
    public Observable<HttpResult<UploadImageResult>> uploadImage(String picPath, MultipartBody.Part part) {
        return mRepositoryManager.obtainRetrofitService(ApiService.class).uploadImage(picPath, part);
    }
}
