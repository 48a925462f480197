/*
 * Persists the one-click device id, user id, user token and user-info URL in a private
 * SharedPreferences file. Each save writes one key with commit, which blocks until the write
 * finishes, logs the key and value on failure, and returns whether it succeeded. The sp field is
 * public, and OneClickManager and SignOutResponseCallback read or remove the same key strings on
 * it directly, so a renamed key must change in every place.
 */
package com.landelor.oneclick;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import timber.log.Timber;

public class OneClickSharedPreferences {


	public OneClickSharedPreferences(@NonNull final Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences("com.landelor.oneclick_prefs", Context.MODE_PRIVATE);
	}

	public final boolean saveDeviceID(@NonNull final String deviceId) {
		SharedPreferences.Editor sharedPrefsEditor = sp.edit();
		sharedPrefsEditor.putString("com.landelor.oneclick.deviceID", deviceId);
		boolean isCommit = sharedPrefsEditor.commit();
		if (!isCommit) {
			logError("com.landelor.oneclick.deviceID", deviceId);
		}
		return isCommit;
	}

	/**
	 * Returns an empty string, never null, when no user id is stored; userIsLog relies on that.
	 */
	public final String getUserID() {
		return sp.getString("com.landelor.oneclick.userID", "");
	}

	public final boolean saveUserID(@NonNull final String userID) {
		SharedPreferences.Editor sharedPrefsEditor = sp.edit();
		sharedPrefsEditor.putString("com.landelor.oneclick.userID", userID);
		boolean isCommit = sharedPrefsEditor.commit();
		if (!isCommit) {
			logError("com.landelor.oneclick.userID", userID);
		}
		return isCommit;
	}

	public final boolean saveUserToken(@NonNull final String userToken) {
		SharedPreferences.Editor sharedPrefsEditor = sp.edit();
		sharedPrefsEditor.putString("com.landelor.oneclick.userToken", userToken);
		boolean isCommit = sharedPrefsEditor.commit();
		if (!isCommit) {
			logError("com.landelor.oneclick.userToken", userToken);
		}
		return isCommit;
	}

	public final boolean saveUserInfoUrl(@NonNull final String userInfoUrl) {
		SharedPreferences.Editor sharedPrefsEditor = sp.edit();
		sharedPrefsEditor.putString("com.landelor.oneclick.userInfoUrl", userInfoUrl);
		boolean isCommit = sharedPrefsEditor.commit();
		if (!isCommit) {
			logError("com.landelor.oneclick.userInfoUrl", userInfoUrl);
		}
		return isCommit;
	}

	/**
	 * Package-visible and static so SignOutResponseCallback can log its failed removals, passing
	 * null as the value.
	 */
	static void logError(@NonNull final String key, @Nullable final String value) {
		Timber.e(String.format("Unable to save in shared preferences: %s: %s", key, value));
	}

	public SharedPreferences sp;
}
