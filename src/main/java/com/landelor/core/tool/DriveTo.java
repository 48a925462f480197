package com.landelor.core.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class DriveTo {

    /**
     * Open an application Market on the page of the given application
     * @param context Context
     */
    public static void driveToMarket(Context context, String packageName) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("market").authority("details").appendQueryParameter("id", packageName);
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(builder.build());
        context.startActivity(marketIntent);
    }
}
