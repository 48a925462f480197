/*
 * Supplies the settings a notification builder needs: tap intent, fallback large icon and group
 * key.
 */
package com.landelor.gcm.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;

public interface NotificationParams {
    PendingIntent getContentPendingIntent();

    Bitmap getDefaultLargeIcon();

    String getNotificationGroupKey();
}
