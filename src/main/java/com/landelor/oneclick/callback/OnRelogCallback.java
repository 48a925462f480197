/*
 * Callback for the end of a sign-in, carrying any error, plus onCaught.
 */
package com.landelor.oneclick.callback;

public interface OnRelogCallback {
    void onSignInComplete(Throwable error);
    void onCaught();
}
