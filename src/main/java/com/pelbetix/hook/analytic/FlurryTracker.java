/*
 * Sends analytics events to Flurry. The constructor reads the Flurry API key from the app's
 * manifest meta-data. Only when that key is non-empty does it set the version name, initialize the
 * agent and turn on verbose logging; otherwise it logs a warning. trackEvent then logs each event
 * by its id, attaching parameters when there are any.
 */
package com.pelbetix.hook.analytic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.landelor.core.analytic.EventTracker;
import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.Utils;

import java.util.HashMap;

import timber.log.Timber;

public class FlurryTracker implements EventTracker {
    private final Context context;

    public FlurryTracker(Context context) {
        this.context = context;

        String apiKey = Utils.getMetaDataField(this.context, "com.landelor.analytic.flurry_api_key");

        if (!TextUtils.isEmpty(apiKey)) {
            FlurryAgent.setVersionName(AppTool.getVersionName(context));
            FlurryAgent.init(this.context, apiKey);
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.setLogLevel(Log.VERBOSE);
        } else {
            Timber.w("WARNING! flurry_api_key is missing\nPlease check that you have a meta-data with name 'com.landelor.analytic.flurry_api_key' giving the flurry_api_key.");
        }
    }

    @Override
    public final void trackEvent(final String actionId, HashMap<String, String> parameters) {
        // An empty map logs the bare event, while a null map throws NullPointerException at
        // size().
        if (parameters.size() > 0) {
            FlurryAgent.logEvent(actionId, parameters);
        } else {
            FlurryAgent.logEvent(actionId);
        }
    }
}
