/*
 * Declares the Retrofit endpoints for room info, user advice and RTC/RTM tokens and registration
 * info. Each method takes a Kotlin coroutine Continuation as its last parameter, so Kotlin callers
 * use them as suspend functions that yield a Retrofit Response wrapping a ServiceResponse. Paths
 * are relative, so they resolve against whatever base URL the Retrofit instance was built with.
 */
package app.rtc.api;

import com.calvatra.syncit.network.model.ServiceRequest;
import com.calvatra.syncit.network.model.ServiceResponse;
import com.calvatra.syncit.network.model.UserIdRequest;
import com.calvatra.syncit.rtc.entity.RegisterInfoModel;
import com.calvatra.syncit.rtc.entity.RoomInfoModel;
import com.calvatra.syncit.rtc.entity.RtcMetadata;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public abstract interface RtcRoomApi {
   /**
    * POST endpoints send their request object as a JSON body, so the header declares a UTF-8 JSON
    * content type.
    */
   @Headers(value = {"Content-Type:application/json; charset=utf-8"})
   @POST(value = "freecast/room/info")
   public abstract Object fetchRoomInfo(@Body ServiceRequest<RtcMetadata> request, Continuation<? super Response<ServiceResponse<RoomInfoModel>>> continuation);

   @Headers(value = {"Content-Type:application/json; charset=utf-8"})
   @POST(value = "advice/user/get")
   public abstract Object fetchUserAdvice(@Body UserIdRequest request, Continuation<? super Response<ServiceResponse<String>>> continuation);

   /**
    * Both values become query parameters, e.g. userId=u1 and roomCode=r9 give
    * app/token/rtc?userId=u1&roomCode=r9; the token comes back as the ServiceResponse string.
    */
   @GET(value = "app/token/rtc")
   public abstract Object fetchToken(@Query(value = "userId") String userId, @Query(value = "roomCode") String roomCode, Continuation<? super Response<ServiceResponse<String>>> continuation);

   @GET(value = "app/token/rtm")
   public abstract Object fetchRtmToken(@Query(value = "userId") String userId, Continuation<? super Response<ServiceResponse<String>>> continuation);

   /**
    * Takes no parameters; the same RegisterInfoModel type is returned for both the rtm and rtc
    * info paths.
    */
   @GET(value = "app/info/rtm")
   public abstract Object fetchRegisterInfo(Continuation<? super Response<ServiceResponse<RegisterInfoModel>>> continuation);

   @GET(value = "app/info/rtc")
   public abstract Object fetchRtcRegisterInfo(Continuation<? super Response<ServiceResponse<RegisterInfoModel>>> continuation);
}
