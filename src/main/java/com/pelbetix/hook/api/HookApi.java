/*
 * Retrofit calls to the hook backend: fetch news offers, register a push token with device and app
 * details as query parameters, and check an app version.
 */
package com.pelbetix.hook.api;

import com.pelbetix.hook.api.response.NewsResponse;
import com.pelbetix.hook.api.response.VersionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HookApi {
    @GET("news.json")
    Call<NewsResponse> getNews();

    @GET("push-register.json")
    Call<Void> pushTokens(@Query("os") String deviceOs, @Query("appname") String appName, @Query("deviceversion") String deviceVersion, @Query("devicemodel") String deviceModel, @Query("devicetoken") String deviceToken, @Query("appversion") String appVersion);

    @GET("versions.json")
    Call<VersionResponse> checkVersion(@Query("version") int version, @Query("beta") boolean beta);

    @GET
    Call<Void> getAppAbsoluteUrl(@Url String url);
}
