/* Stand-in for Google Play services' InstanceID (not served on any reachable registry):
 * tokens are made on the device. The app gets one random instance id; each token is that id
 * followed by random bytes, made once per sender and scope and kept in SharedPreferences. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

public class InstanceID {

    private static final String PREFS_NAME = "com.google.android.gms.iid.InstanceID";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN_PREFIX = "token|";

    private static InstanceID instance;

    private final SharedPreferences preferences;
    private final SecureRandom random = new SecureRandom();

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new InstanceID(appContext != null ? appContext : context);
        }
        return instance;
    }

    /**
     * Returns the token of this app for the given sender and scope, making one the first time.
     *
     * @param authorizedEntity the sender id
     * @param scope            the scope of the token (e.g. "GCM")
     * @param extras           ignored, may be null
     * @throws IOException when no sender is given
     */
    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras)
            throws IOException {
        // Only a missing sender fails here; Play services also throws IOException on network or
        // service errors.
        if (TextUtils.isEmpty(authorizedEntity)) {
            throw new IOException("No sender id given");
        }
        String key = KEY_TOKEN_PREFIX + authorizedEntity + "|" + (scope != null ? scope : "");
        String token = preferences.getString(key, null);
        if (token == null) {
            // Made without any server, so no real sender accepts it.
            token = getId() + ":" + randomString(32);
            preferences.edit().putString(key, token).commit();
        }
        return token;
    }

    private String getId() {
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = randomString(8);
            preferences.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    private String randomString(int byteCount) {
        byte[] bytes = new byte[byteCount];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
