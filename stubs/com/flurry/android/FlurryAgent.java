/* Stand-in for Flurry's FlurryAgent (the served 12.x has no init, setLogEnabled, setLogLevel):
 * once init(...) has been called, events are written to logcat at the chosen log level
 * (as long as logging is enabled); events before init are dropped. */
package com.flurry.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    static final String TAG = "FlurryAgent";

    private static String apiKey;
    private static String versionName;
    private static boolean logEnabled = true;
    private static int logLevel = Log.INFO;

    private FlurryAgent() {
    }

    public static synchronized void setVersionName(String name) {
        versionName = name;
    }

    public static synchronized void init(Context ctx, String key) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        if (TextUtils.isEmpty(key)) {
            Log.w(TAG, "init called without an API key; events will be dropped");
            return;
        }
        apiKey = key;
        if (logEnabled) {
            Log.println(logLevel, TAG, "Initialized, version " + versionName);
        }
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * @param level one of the android.util.Log priorities (VERBOSE to ASSERT)
     */
    public static synchronized void setLogLevel(int level) {
        logLevel = Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level));
    }

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        // With logging off, events are dropped here, unlike Flurry, where it only silences its
        // logcat output.
        if (apiKey == null || !logEnabled) {
            return;
        }
        StringBuilder message = new StringBuilder("Event: ").append(eventId);
        if (parameters != null && !parameters.isEmpty()) {
            message.append(' ').append(parameters);
        }
        Log.println(logLevel, TAG, message.toString());
    }
}
