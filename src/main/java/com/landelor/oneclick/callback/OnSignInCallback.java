/*
 * Sign-in result callback: onSuccess gets the user id and token, onError the failure.
 */
package com.landelor.oneclick.callback;

public interface OnSignInCallback {
    void onSuccess(String userId, String userToken);
    void onError(Throwable error);
}
