/*
 * Holds a token string for the manager factory and builds OneClickSharedPreferences from a Context
 * for the preferences factory.
 */
package com.landelor.oneclick.di;

import android.content.Context;

import com.landelor.oneclick.OneClickSharedPreferences;

public class OneClickModule {

    /**
     * Package-private so the generated manager factory can read it and pass it as the manager's
     * last constructor argument.
     */
    final String token;

    public OneClickModule(String token) {
        this.token = token;
    }

    static OneClickSharedPreferences providesOneClickSharedPreferences(Context context) {
        return new OneClickSharedPreferences(context);
    }

}
