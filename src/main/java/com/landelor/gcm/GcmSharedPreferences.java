/*
 * Stores the GCM registration token and reads it and the device id from a private
 * SharedPreferences file whose name the caller chooses. Every read and write goes through
 * getSharedPrefences, and missing keys come back as empty strings, which GcmManager tests with
 * TextUtils.isEmpty to decide whether to fetch a token or a device id.
 */
package com.landelor.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.landelor.core.tool.AppTool;

import timber.log.Timber;

public class GcmSharedPreferences {
    /* ************************************************************************************************************** */
    /* ATTRIBUTES                                                                                                     */
    /* ************************************************************************************************************** */
    private final Context context;
    /**
     * Implementation of shared preference.
     */
    private final SharedPreferences sp;

    public GcmSharedPreferences(final Context context, final String gcmPrefsName) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        this.sp = this.context.getSharedPreferences(gcmPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Getter for preference.
     *
     * @return the sharedPreferences retrieved.
     */
    public final SharedPreferences getSharedPrefences() {
        if (sp == null) {
            throw new NullPointerException("GcmSharedPreferences must be initialize with initWith()");
        }

        return sp;
    }

    /* ************************************************************************************************************** */
    /* DEVICE ID                                                                                                      */
    /* ************************************************************************************************************** */
    public final String getDeviceId() {
        // A missing key yields the empty default, so callers get "" rather than null.
        String deviceId = getSharedPrefences().getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = "";
        }
        return deviceId;
    }

    /* ************************************************************************************************************** */
    /* GCM TOKEN                                                                                                      */
    /* ************************************************************************************************************** */

    /**
     * Retrieves the GCM token stored in shared preferences.
     *
     * @return GCM registration Id, or an empty string if none.
     */
    public final String getGcmToken() {
        // Empty and missing values are both reported as "" and logged.
        final String reg = getSharedPrefences().getString("registration_id", "");

        if (TextUtils.isEmpty(reg)) {
            Timber.i("Gcm Token not found.");
            return "";
        }

        return reg;
    }

    /**
     * Saves the GcmToken in sharedPreference.
     */
    public final void saveGcmToken(final String gcmToken) {
        // The current version code is stored next to the token under app_version.
        int appVersion = AppTool.getVersionCode(context);

        SharedPreferences.Editor editor = getSharedPrefences().edit();

        // A null token clears both keys instead of storing null.
        if (gcmToken != null) {
            editor.putString("registration_id", gcmToken);
            editor.putInt("app_version", appVersion);
        } else {
            editor.remove("registration_id");
            editor.remove("app_version");
        }

        // commit writes synchronously on the calling thread, so the token is on disk before the
        // method returns.
        editor.commit();
    }
}
