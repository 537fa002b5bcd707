/*
 * Declares Retrofit endpoints for block-based file upload under /rbu/{bucket}/{objectId}, plus two
 * client calls. The block calls cover checking an upload id with MD5 and file size, posting one
 * multipart block per index, reading block state, requesting a merge, and reading the merge
 * result. Every /rbu call carries the CMS token header. The config and cmsToken calls carry the
 * user token header instead. Each method takes a Continuation last and returns Object, which is
 * the Kotlin suspending-function form, so Kotlin callers suspend until the response or an
 * exception arrives.
 */
package com.drarara.sdk.api.cms;

import com.drarara.common.retrofit.BaseResponse;
import com.drarara.sdk.api.HttpParamsKt;
import com.drarara.sdk.upload.model.BlockStateModel;
import com.drarara.sdk.upload.model.BlockUploadModel;
import com.drarara.sdk.upload.model.ConfigModel;
import com.drarara.sdk.upload.model.UploadModel;
import com.drarara.sdk.upload.type.MergeType;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Several calls send the same value twice. uploadFile passes index and uploadId both as query
 * parameters and as multipart parts, and obtainProfile passes the upload id as a query parameter
 * and as a header. Callers must fill both slots. Block count also travels twice: as the BLOCK_SIZE
 * header and as the blockCount query. queryFileMergeResult takes the upload id as a path segment,
 * while mergeBlockFile and obtainProfile take it as a query parameter.
 */
@Metadata
public interface CmsApi {


    /**
     * 文件合并
     */
    @POST("/rbu/{bucket}/{objectId}/merge")
    Object mergeBlockFile(@Header(HttpParamsKt.HEADER_CMS_TOKEN) String token,
                          @Path("bucket") String bucketPath,
                          @Path("objectId") String objectId,
                          @Query("uploadId") String uploadId,
                          @Query("isEncrypt") boolean isEncrypt,
                          @Body MergeInfo info, Continuation<? super BaseResponse<String>> callback);

    /**
     * 获取文件无名id 块信息查询
     */
    @GET("/rbu/{bucket}/{objectId}/profile")
    Object obtainProfile(@Header(HttpParamsKt.HEADER_CMS_TOKEN) String token, @Path("bucket") String bucketPath,
                         @Path("objectId") String objectId,
                         @Query("uploadId") String uploadId,
                         @Header("uploadId") String uploadId1,
                         Continuation<? super BaseResponse<BlockStateModel>> callback);

    /**
     * 用于检查uploadId是否存在
     */
    @GET("/rbu/{bucket}/{objectId}/uploads")
    Object queryUploadId(@Header(HttpParamsKt.HEADER_CMS_TOKEN) String token, @Header("X-Ycore-Blocks") String uploadId, @Header("x-ycore-cms-md5") String md5,

                         @Header("file-size") String fileSize, @Path("bucket") String bucketPath,
                         @Path("objectId") String objectId,
                         Continuation<? super BaseResponse<UploadModel>> callback);

    /**
     * 文件上传
     */
    @Multipart
    @POST("/rbu/{bucket}/{objectId}")
    Object uploadFile(@Header(HttpParamsKt.HEADER_CMS_TOKEN) String token, @Header("BLOCK_SIZE") String blockText,
                      @Header("Content-MD5") String md5,

                      @Path("bucket") String bucketPath,
                      @Path("objectId") String objectId,
                      @Query("blockCount") String blockText1,
                      @Query("index") int index,
                      @Query("uploadId") String uploadId,
                      @Part("index") RequestBody indexText,
                      @Part("uploadId") RequestBody uploadIdId,
                      @Part MultipartBody.Part loadFile,
                      Continuation<? super BaseResponse<BlockUploadModel>> callback);

    /**
     * 用于获取上传对应的合并状态
     */
    @GET("/rbu/{bucket}/{objectId}/merge/{uploadId}")
    Object queryFileMergeResult(@Header(HttpParamsKt.HEADER_CMS_TOKEN) String token,@Header("x-cms-callback") String type,
                                @Path("bucket") String bucketPath, @Path("objectId") String objectId,
                                @Path("uploadId") String headerUploadId,
                                Continuation<? super BaseResponse<MergeType>> callback);
    @GET("vcs/api/client/config")
    Object obtainUserConfig(@Header(
            HttpParamsKt.HEADER_USER_TOKEN)
                              String token,Continuation<? super BaseResponse<ConfigModel>> callback);

    /**
     * The CMS token comes back as a plain String inside BaseResponse.
     */
    @GET("vcs/api/client/cmsToken")
    Object queryCmsToken(@Header(
            HttpParamsKt.HEADER_USER_TOKEN)
                                    String token, Continuation<? super BaseResponse<String>> callback);
}
