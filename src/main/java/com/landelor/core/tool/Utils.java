package com.landelor.core.tool;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import timber.log.Timber;

public final class Utils {

    /**
     * Read a string meta-data field declared in the application manifest.
     * @param name the name of the meta-data field
     * @return the field value, or null if it cannot be read
     */
    public static String getMetaDataField(Context context, String name) {
        // Returns null when the app has no meta-data, when the key is absent, or when the value is
        // not a string.
        String result = null;
        try {
            String packageName = context.getPackageName();
            Bundle bundle = context.getPackageManager().
                getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            result = bundle.getString(name);
        } catch (Exception e) {
            Timber.e(e, "Failed to load meta-data");
        }
        return result;
    }

    /**
     * Get device screen width in dp
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int pixels = metrics.widthPixels;
        float density = metrics.density;
        // Pixels to dp: 1080 px at density 3.0 gives 360 dp.
        return Math.round(pixels / density);
    }

    /**
     * Get device screen height in dp
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int pixels = metrics.heightPixels;
        float density = metrics.density;
        return Math.round(pixels / density);
    }

    /**
     * Obtain the scale density of current device
     */
    public static float getScreenScale(Context context) {
        // Includes the user's font scale. For example, density 2.0 with font scale 1.15 gives 2.3.
        return context.getResources().getDisplayMetrics().scaledDensity;
    }
}
