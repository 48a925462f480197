/*
 * Reduces a sign-in result to one completion call: onSignInComplete receives null after success
 * and the error otherwise, and each outcome is logged. The returned id and token are not passed
 * on; when used with OneClickManager.signIn they are already stored in preferences before
 * onSuccess runs.
 */
package com.landelor.oneclick;

import android.support.annotation.NonNull;

import com.landelor.oneclick.callback.OnRelogCallback;
import com.landelor.oneclick.callback.OnSignInCallback;

import timber.log.Timber;

public class RelogSignInCallback implements OnSignInCallback {

	public RelogSignInCallback(@NonNull final OneClickManager oneClickManager,
			@NonNull final OnRelogCallback onRelogCallback) {
		this.oneClickManager = oneClickManager;
		this.onRelogCallback = onRelogCallback;
	}

	@Override
	public final void onSuccess(@NonNull final String userId, @NonNull final String userToken) {
		Timber.i("User Sign in Completed");
		onRelogCallback.onSignInComplete(null);
	}

	@Override
	public final void onError(@NonNull final Throwable t) {
		Timber.e(t, "User Sign in failed");
		onRelogCallback.onSignInComplete(t);
	}

	final OneClickManager oneClickManager;
	final OnRelogCallback onRelogCallback;
}
