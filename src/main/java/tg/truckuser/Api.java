/*
 * Declares Retrofit POST endpoints that each send a JSON object body with an Authorization header
 * and a "ut" header. Each returns the raw response body wrapped in a Call, which the caller must
 * execute or enqueue. Relative paths resolve against the base URL of the Retrofit instance that
 * creates this interface.
 */
package tg.truckuser;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {

    @Headers({
            "User-Agent: okhttp",
            "Content-Type: application/json",

    })
    @POST("insertFCMToken")
    Call<ResponseBody> insertFcmToken(@Header("Authorization") String authorization,@Header("ut") String ut, @Body JsonObject object);

    @Headers({
            "User-Agent: okhttp",
            "Content-Type: application/json",

    })
    @POST("insertAnalyticsCollection")
    Call<ResponseBody> insertFcmTokenAnalytics(@Header("Authorization") String authorization,@Header("ut") String ut, @Body JsonObject object);


    @Headers({
            "User-Agent: okhttp",
            "Content-Type: application/json",

    })
    @POST("insertPushNotificationCollection")
    Call<ResponseBody> pushNotificationCome(@Header("Authorization") String authorization,@Header("ut") String ut, @Body JsonObject object);

    /**
     * This path has no leading slash, so Retrofit appends campaign/ to the base URL's path instead
     * of replacing it.
     */
    @Headers({
            "User-Agent: okhttp",
            "Content-Type: application/json",

    })
    @POST("campaign/insertUserEngagementAnalytics")
    Call<ResponseBody> insertUserEngagementLogs(@Header("Authorization") String authorization,@Header("ut") String ut, @Body JsonObject object);

}
