/*
 * Retrofit description of the two push server calls GcmManager makes: fetching a device id for a
 * GCM token and registering that token for a device.
 */
package com.landelor.gcm;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GcmApi {
    /**
     * Sent as form fields; GcmManager always passes "1" as acceptance.
     */
    @POST("pushtokens")
    @FormUrlEncoded
    Call<Object> pushTokens(@Field("app_name") String appName,
                            @Field("device_id") String deviceId,
                            @Field("device_token") String deviceToken,
                            @Field("acceptance") String acceptance);

    @GET("deviceid")
    Call<Object> getDeviceId(@Query("token") String gcmToken,
                             @Query("device_name") String deviceName,
                             @Query("app_name") String appName);
}
