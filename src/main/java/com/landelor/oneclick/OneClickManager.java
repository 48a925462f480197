/*
 * Signs a device into the one-click service and builds the common form fields its requests send.
 * getDefaultParameters gathers app, device, screen, network and stored user data, creating and
 * persisting a device id on first use; signIn adds the action, offer id and an md5 field over
 * those values, posts them, and on success stores the returned user id, token and info URL before
 * notifying its callback. State lives in OneClickSharedPreferences, read both through getters and
 * directly by key, and in public userId and userToken fields that callbacks fill in.
 */
package com.landelor.oneclick;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.landelor.api.MLApiProvider;
import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.EncryptTool;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.oneclick.callback.OnSignInCallback;
import com.landelor.oneclick.dto.OneClickSignInDto;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public final class OneClickManager {

	/**
	 * Written by UserTokensSignInCallback after a sign-in; signIn itself only updates preferences.
	 */
	public String userId;
	public String userToken;
	public String offerId;

	public OneClickManager(@NonNull final Context context,
			@NonNull final MLApiProvider apiProvider,
			@NonNull final GcmSharedPreferences gcmSharedPreferences,
			@NonNull final OneClickSharedPreferences oneClickSharedPreferences,
			@NonNull final String oneClickAppToken) {
		this.context = context;
		// The provider's api instance creates the HTTP interface, so the relative paths in
		// OneClickApiImpl resolve against its base URL.
		this.apiOneClick = apiProvider.api.create(OneClickApiImpl.class);
		this.appToken = oneClickAppToken;
		this.gcmSharedPreferences = gcmSharedPreferences;
		this.oneClickSharedPreferences = oneClickSharedPreferences;
	}

	/**
	 * Asynchronous: the request is enqueued and the callback later receives onSuccess or onError.
	 */
	public final void signIn(final String offerID, final OnSignInCallback onSignInCallback) {
		final Map<String, String> parameters = getDefaultParameters();

		parameters.put("action", "web");
		parameters.put("offerId", offerID);
		// The digest input is built before md5 is put, so it covers every other value: the
		// defaults plus action and offerId, joined by computeMD5.
		parameters.put("md5", EncryptTool.getMD5(computeMD5(parameters)));

		Timber.d("Http parameters: " + parameters.keySet().toString());
		apiOneClick.signIn(parameters).enqueue(new Callback<OneClickSignInDto>() {
			@Override
			public void onResponse(final Call<OneClickSignInDto> call, final Response<OneClickSignInDto> response) {
				if (response.isSuccess()) {
					Timber.d("Sign in Response: " + response.body().toString());

					// Stored before onSuccess so that userIsLog and later getDefaultParameters
					// calls already see the new id and token when the callback runs.
					oneClickSharedPreferences.saveUserID(response.body().userInfos.userId);
					oneClickSharedPreferences.saveUserToken(response.body().userInfos.userToken);
					oneClickSharedPreferences.saveUserInfoUrl(response.body().userInfosUrl);

					onSignInCallback.onSuccess(response.body().userInfos.userId,
							response.body().userInfos.userToken);
				} else {
					// Non-2xx statuses arrive in onResponse, not onFailure; e.g. a 401 is reported
					// as "Sign in failed: 401".
					onSignInCallback.onError(new Throwable("Sign in failed: " + response.code()));
				}
			}

			@Override
			public void onFailure(final Call<OneClickSignInDto> call, final Throwable t) {
				// Transport failures, such as no network or an unparsable body, arrive here.
				onSignInCallback.onError(t);
			}
		});
	}

	/**
	 * True once a sign-in has stored a non-empty user id; getUserID returns an empty string when
	 * none is stored, and sign-out removes the key.
	 */
	public final boolean userIsLog() {
		return !oneClickSharedPreferences.getUserID().isEmpty();
	}

	/**
	 * Builds a new mutable map on each call, so signIn can add fields without affecting later
	 * calls.
	 */
	@NonNull
	public final Map<String, String> getDefaultParameters() {
		// Info about device
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		String appVersion = AppTool.getVersionName(context);
		// Converts pixels to density-independent units: 1080 px at density 3.0 gives 360, and 1440
		// px at 3.5 gives 411.43, rounded to 411.
		String screenWidth = String.valueOf(Math.round(displayMetrics.widthPixels / displayMetrics.density));
		String screenHeight = String.valueOf(Math.round(displayMetrics.heightPixels / displayMetrics.density));

		Map<String, String> defaultParameters = new HashMap<>();

		defaultParameters.put("appVersion", appVersion);
		defaultParameters.put("appToken", appToken);
		defaultParameters.put("osName", "android");
		defaultParameters.put("osVersion", Build.VERSION.RELEASE);
		defaultParameters.put("deviceName", Build.MODEL);
		// Generate device id if none is stored yet
		String deviceId = oneClickSharedPreferences.sp.getString("com.landelor.oneclick.deviceID", "");
		// An empty stored value counts as absent, so an id is generated once and then reused on
		// later calls.
		if(deviceId.isEmpty()) {
			deviceId = null;
		}
		if (deviceId == null) {
			// 130 random bits from SecureRandom, written in base 32, go through
			// EncryptTool.getSHA256; if saving fails, this id is still sent but the next call
			// generates another.
			deviceId = EncryptTool.getSHA256(new BigInteger(130, new SecureRandom()).toString(32));
			oneClickSharedPreferences.saveDeviceID(deviceId);
		}
		defaultParameters.put("deviceId", deviceId);
		defaultParameters.put("screenWidth", screenWidth);
		defaultParameters.put("screenHeight", screenHeight);
		defaultParameters.put("screenScale", String.valueOf(displayMetrics.scaledDensity));
		// Both are empty strings before sign-in or after sign-out; the token is read straight from
		// the preferences by key.
		defaultParameters.put("userId", oneClickSharedPreferences.getUserID());
		defaultParameters.put("userToken", oneClickSharedPreferences.sp.getString("com.landelor.oneclick.userToken", ""));
		defaultParameters.put("userCountry", AppTool.getSimCountry(context));
		defaultParameters.put("userLanguage", AppTool.getDeviceLanguage());
		defaultParameters.put("carrierName", AppTool.getCarrierName(context));
		defaultParameters.put("networkInfo", AppTool.getNetworkType(context));
		defaultParameters.put("appName", context.getPackageName());

		String gcmToken = gcmSharedPreferences.getGcmToken();
		// pnsToken is left out entirely, not sent empty, when no GCM token is stored, which also
		// changes the md5 input.
		if (!TextUtils.isEmpty(gcmToken)) {
			defaultParameters.put("pnsToken", gcmToken);
		} else {
			Timber.w("GCM Registration ID is Null");
		}
		return defaultParameters;
	}

	/**
	 * Joins only the values, with no keys or separators, in the map's iteration order; values "a"
	 * and "bc" give "abc". It computes no digest itself; signIn hashes the result.
	 */
	public static String computeMD5(@NonNull final Map<String, String> defaultParameters) {
		StringBuilder stringBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = defaultParameters.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> pair = iterator.next();
			stringBuilder.append(pair.getValue());
		}
		return stringBuilder.toString();
	}

	private Context context;
	private String appToken;
	private GcmSharedPreferences gcmSharedPreferences;
	/**
	 * Public so the response callbacks can read and clear its preferences directly.
	 */
	public OneClickSharedPreferences oneClickSharedPreferences;
	public OneClickApiImpl apiOneClick;
}
