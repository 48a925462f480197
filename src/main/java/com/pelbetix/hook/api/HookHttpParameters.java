/*
 * Turns a base URL into a request URL by appending device and build details as query parameters:
 * screen width, height and density, OS name, version name, version code, and a draft flag in the
 * preview flavor. Each value that is removed first replaces any copy already in the base URL
 * instead of duplicating it. os and app_version_name are only added, so a base URL that already
 * holds them ends up with two copies.
 */
package com.pelbetix.hook.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pelbetix.hook.BuildConfig;

import okhttp3.HttpUrl;

public class HookHttpParameters {

    public static HttpUrl addParametersToUrl(Context context, String baseUrl) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenScale = metrics.densityDpi;
        Point realSize = new Point();
        // getSize can leave out system decoration, so the size may be smaller than the physical
        // panel.
        display.getSize(realSize);
        int screenWidth = realSize.x;
        int screenHeight = realSize.y;

        // HttpUrl.parse returns null for a malformed base URL, which makes newBuilder() throw
        // NullPointerException.
        HttpUrl.Builder httpUrl = HttpUrl.parse(baseUrl)
                .newBuilder()
                .removeAllQueryParameters("screen_width")
                .removeAllQueryParameters("screen_height")
                .removeAllQueryParameters("screen_scale")
                .addQueryParameter("screen_width", String.valueOf(screenWidth))
                .addQueryParameter("screen_height", String.valueOf(screenHeight))
                .addQueryParameter("screen_scale", String.valueOf(screenScale))
                .addQueryParameter("os", "android")
                .addQueryParameter("app_version_name", BuildConfig.VERSION_NAME);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int version = pInfo.versionCode;
            httpUrl.removeAllQueryParameters("app_version")
                    .addQueryParameter("app_version", String.valueOf(version));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, app_version is simply left out and the URL is still
            // built.
            e.printStackTrace();
        }

        if (BuildConfig.FLAVOR.equals("preview")) {
            httpUrl.removeAllQueryParameters("draft")
                    .addQueryParameter("draft", "1");
        }

        return httpUrl.build();
    }
}
