/*
 * Base Application that creates a fresh AppConfig in onCreate and hands it to the subclass's
 * onAppConfiguration to populate. The static from helpers reach that instance from a context,
 * activity or fragment.
 */
package com.landelor.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;

public  abstract class CoreApplication extends Application {
    public AppConfig appConfig;
    /**
     * Every cast fails unless the manifest's application class extends CoreApplication.
     */
    public static CoreApplication from(Context context) {
        return ((CoreApplication) context.getApplicationContext());
    }

    public static CoreApplication from(Activity activity) {
        return ((CoreApplication) activity.getApplication());
    }

    public static CoreApplication from(Fragment fragment) {
        return ((CoreApplication) fragment.getActivity().getApplication());
    }

    @Override public void onCreate() {
        super.onCreate();
        appConfig = new AppConfig();
        onAppConfiguration(appConfig);
    }

    public abstract void onAppConfiguration(AppConfig appConfig);
}
