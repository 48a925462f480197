/*
 * Turns the user-info response into typed callback arguments. Unsuccessful statuses are routed
 * through onFailure, so each error path logs once and calls onError. On success the orders and
 * modify-account links are parsed into URL objects, and the user's name, email, address, cbName
 * and both URLs go to onSuccess.
 */
package com.landelor.oneclick;

import android.support.annotation.NonNull;

import com.landelor.oneclick.callback.OnUserInfosCallback;
import com.landelor.oneclick.dto.OneClickUserInfoDto;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class UserInfoResponseCallback implements Callback<OneClickUserInfoDto> {

	public UserInfoResponseCallback(
			@NonNull final OneClickManager oneClickManager,
			@NonNull final OnUserInfosCallback onUserInfosCallback) {
		this.oneClickManager = oneClickManager;
		this.onUserInfosCallback = onUserInfosCallback;
	}

	@Override
	public void onResponse(final Call<OneClickUserInfoDto> call, final Response<OneClickUserInfoDto> response) {
		// e.g. a 404 becomes onError with "Get user info failed: 404".
		if (!response.isSuccess()) {
			onFailure(call, new Throwable("Get user info failed: " + response.code()));
			return;
		}
		Timber.d("getUserInfos Response: " + response.body().toString());
		OneClickUserInfoDto.User user = response.body().user;

		// Either URL stays null when its field is absent or unparsable; because both parses share
		// one try, a malformed ordersUrl also leaves modifyURL null even when it is valid.
		URL ordersURL = null;
		URL modifyURL = null;

		try {
			if (user.ordersUrl != null) {
				ordersURL = new URL(user.ordersUrl);
			}
			if (user.modifyUrl != null) {
				modifyURL = new URL(user.modifyUrl);
			}
		} catch (MalformedURLException e) {
			Timber.e(e, "Orders URL or modify account URL are malformed");
		}

		Timber.d("get User infos: " + user.toString());
		onUserInfosCallback.onSuccess(user.name, user.email, user.address, user.cbName, ordersURL, modifyURL);
	}

	@Override
	public void onFailure(final Call<OneClickUserInfoDto> call, final Throwable t) {
		Timber.e(t, "Cannot get user Info");
		onUserInfosCallback.onError(t);
	}

	final OneClickManager oneClickManager;
	final OnUserInfosCallback onUserInfosCallback;
}
