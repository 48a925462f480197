/*
 * Supplies how GCM notifications look and what a tap does, using the context given to the
 * constructor (GcmListener passes itself). It provides the launcher icon as the large icon and a
 * fixed group key so notifications can be grouped. It also provides a pending intent that opens
 * SplashActivity.
 */
package com.pelbetix.hook.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelbetix.hook.R;
import com.pelbetix.hook.ui.SplashActivity;
import com.landelor.gcm.notification.NotificationParams;

/**
 * Customize notification parameters
 */
public class HookNotificationParams implements NotificationParams {
    private final Context context;

    public HookNotificationParams(Context context) {
        this.context = context;
    }

    @Override
    public final Bitmap getDefaultLargeIcon() {
        // The icon is decoded again from resources on every call.
        return BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
    }

    @Override
    public final String getNotificationGroupKey() {
        return "com.pelbetix.hook.group_key_hook";
    }

    @Override
    public final PendingIntent getContentPendingIntent() {
        Intent resultIntent = new Intent(context, SplashActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call and
        // updates its intent, rather than creating a separate one per notification.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        return resultPendingIntent;
    }
}
