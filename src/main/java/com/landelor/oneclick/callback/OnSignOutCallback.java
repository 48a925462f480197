/*
 * Sign-out result callback with a no-argument success path and an error path.
 */
package com.landelor.oneclick.callback;

public interface OnSignOutCallback {
    void onSuccess();
    void onError(Throwable error);
}
