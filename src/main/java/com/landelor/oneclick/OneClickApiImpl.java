/*
 * Retrofit declarations for the one-click service: signIn POSTs and signOut PUTs their map as
 * form-encoded fields to paths relative to the base URL.
 */
package com.landelor.oneclick;

import com.landelor.oneclick.dto.OneClickSignInDto;
import com.landelor.oneclick.dto.OneClickUserInfoDto;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface OneClickApiImpl {

	@FormUrlEncoded
	@POST("signin.json")
	Call<OneClickSignInDto> signIn(@FieldMap Map<String, String> parameters);

	@FormUrlEncoded
	@PUT("signout.json")
	Call<Void> signOut(@FieldMap Map<String, String> parameters);

	@GET
	Call<OneClickUserInfoDto> getUserInfo(@Url String userInfoUrl);
}
