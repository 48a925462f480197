/*
 * Handles the sign-out HTTP result. Any response, including an error status, which Retrofit
 * delivers to onResponse, clears the stored user id, token and user-info URL and reports success;
 * only a transport failure reports an error and leaves them stored. The device id is kept.
 */
package com.landelor.oneclick;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.landelor.oneclick.callback.OnSignOutCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SignOutResponseCallback implements Callback<Void> {

	public SignOutResponseCallback(
			@NonNull final OneClickManager oneClickManager,
			@NonNull final OnSignOutCallback onSignOutCallback) {
		this.oneClickManager = oneClickManager;
		this.onSignOutCallback = onSignOutCallback;
	}

	@Override
	public void onResponse(final Call<Void> call, final Response<Void> response) {
		Timber.d("Signout sucess");
		SharedPreferences preferences = oneClickManager.oneClickSharedPreferences.sp;

		// Each key is removed with its own editor and commit, so a failed commit is logged and the
		// remaining removals still run; onSuccess is called either way.
		SharedPreferences.Editor userIDEditor = preferences.edit();
		userIDEditor.remove("com.landelor.oneclick.userID");
		if (!userIDEditor.commit()) {
			OneClickSharedPreferences.logError("com.landelor.oneclick.userID", null);
		}

		SharedPreferences.Editor userTokenEditor = oneClickManager.oneClickSharedPreferences.sp.edit();
		userTokenEditor.remove("com.landelor.oneclick.userToken");
		if (!userTokenEditor.commit()) {
			OneClickSharedPreferences.logError("com.landelor.oneclick.userToken", null);
		}

		SharedPreferences.Editor userInfoUrlEditor = oneClickManager.oneClickSharedPreferences.sp.edit();
		userInfoUrlEditor.remove("com.landelor.oneclick.userInfoUrl");
		if (!userInfoUrlEditor.commit()) {
			OneClickSharedPreferences.logError("com.landelor.oneclick.userInfoUrl", null);
		}

		Timber.i("Userd id, token and user info URL has been removed");

		// With the user id gone, userIsLog returns false and default parameters carry an empty
		// user id and token.
		onSignOutCallback.onSuccess();
	}

	@Override
	public void onFailure(final Call<Void> call, final Throwable t) {
		Timber.e(t, "Signout Failed");
		onSignOutCallback.onError(t);
	}

	final OneClickManager oneClickManager;
	final OnSignOutCallback onSignOutCallback;
}
