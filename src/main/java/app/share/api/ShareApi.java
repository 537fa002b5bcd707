/*
 * Declares Retrofit endpoints for sharing info, user advice and raw file download, each used as a
 * Kotlin suspend function through its trailing Continuation parameter.
 */
package app.share.api;

import com.calvatra.syncit.network.model.ServiceRequest;
import com.calvatra.syncit.network.model.ServiceResponse;
import com.calvatra.syncit.network.model.UserIdRequest;
import com.calvatra.syncit.share.api.model.ShareInfoModel;
import com.calvatra.syncit.share.api.model.ShareMetadata;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public abstract interface ShareApi {
   @Headers(value = {"Content-Type:application/json; charset=utf-8"})
   @POST(value = "freecast/mini/sharing/info")
   public abstract Object fetchSharingInfo(@Body ServiceRequest<ShareMetadata> request, Continuation<? super Response<ServiceResponse<ShareInfoModel>>> continuation);

   /**
    * Same path and types as RtcRoomApi.fetchUserAdvice, resolved against this Retrofit instance's
    * base URL.
    */
   @Headers(value = {"Content-Type:application/json; charset=utf-8"})
   @POST(value = "advice/user/get")
   public abstract Object fetchUserAdvice(@Body UserIdRequest request, Continuation<? super Response<ServiceResponse<String>>> continuation);

   @GET
   @Streaming
   public abstract Object downloadUrl(@Url String url, Continuation<? super Response<ResponseBody>> continuation);
}
