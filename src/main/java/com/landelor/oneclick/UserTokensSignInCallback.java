/*
 * Copies a successful sign-in's user id and token into the manager's public fields, then signals
 * completion with null; on error it passes the Throwable to onComplete without logging.
 */
package com.landelor.oneclick;

import android.support.annotation.NonNull;

import com.landelor.oneclick.callback.OnSignInCallback;
import com.landelor.oneclick.callback.OnUserTokensCallback;

import timber.log.Timber;

public class UserTokensSignInCallback implements OnSignInCallback {

	public UserTokensSignInCallback(
			@NonNull final OneClickManager oneClickManager,
			@NonNull final OnUserTokensCallback onUserTokensCallback) {
		this.oneClickManager = oneClickManager;
		this.onUserTokensCallback = onUserTokensCallback;
	}

	@Override
	public final void onSuccess(@NonNull final String userId, @NonNull final String userToken) {
		Timber.d("Sign in sucess – id: `" + userId + "`");

		// These fields are separate from the preferences and hold this sign-in's values until
		// overwritten.
		oneClickManager.userId = userId;
		oneClickManager.userToken = userToken;

		onUserTokensCallback.onComplete(null);
	}

	@Override
	public final void onError(@NonNull final Throwable t) {
		onUserTokensCallback.onComplete(t);
	}

	final OneClickManager oneClickManager;
	final OnUserTokensCallback onUserTokensCallback;
}
