/*
 * Pairs a new NotificationCompat.Builder, made from the given context, with the NotificationParams
 * that supply the tap intent, default large icon and group key; both stay public final fields.
 */
package com.landelor.gcm.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

public class GcmNotificationBuilder {
	public final NotificationCompat.Builder notificationBuilder;
	public final NotificationParams notificationParams;

	public GcmNotificationBuilder(@NonNull final Context context, @NonNull final NotificationParams notificationParams) {
		this.notificationBuilder = new NotificationCompat.Builder(context);
		this.notificationParams = notificationParams;
	}
}
