/*
 * Single completion callback for token work, passing only the error argument.
 */
package com.landelor.oneclick.callback;

public interface OnUserTokensCallback {
    void onComplete(Throwable error);
}
