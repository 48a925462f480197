/* Stand-in for Crashlytics (not served on any reachable registry): a Fabric kit whose logs and
 * logged exceptions go to logcat (android.util.Log). */
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    static final String TAG = "Crashlytics";

    @Override
    public String getIdentifier() {
        return "Crashlytics";
    }

    /**
     * Writes a message to logcat.
     *
     * @param priority one of the android.util.Log priorities
     */
    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag != null ? tag : TAG, msg != null ? msg : "null");
    }

    /**
     * Writes a non-fatal exception, with its stack trace, to logcat.
     */
    public static void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "logException called with null");
            return;
        }
        // Logcat only here; Crashlytics also records it for reports.
        Log.e(TAG, "Logged exception", throwable);
    }
}
