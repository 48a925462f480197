/*
 * Turns each incoming GCM message into a posted system notification. Subclasses supply the display
 * settings and parse the message bundle into a payload, and onMessageReceived copies the payload's
 * text, visibility, category, vibration and ringtone choices onto the builder held by a
 * GcmNotificationBuilder. It then adds the click intent from the params and posts the result. Both
 * fields are rebuilt on every message, so they only ever hold state for the latest one.
 */
package com.landelor.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.landelor.gcm.notification.GcmNotificationBuilder;
import com.landelor.gcm.notification.NotificationParams;
import com.landelor.gcm.payload.Payload;

import timber.log.Timber;

public abstract class BaseGcmListenerService extends GcmListenerService {

    /**
     * Looked up again on each message; null until the first message arrives.
     */
    protected NotificationManager notificationManager;

    protected GcmNotificationBuilder gcmNotificationBuilder;

    /**
     * Called once per message before the builder is created; its values supply the large icon,
     * group key and click intent.
     */
    public abstract NotificationParams getNotificationParams();

    /**
     * Receives the raw message extras; the returned payload must give non-null enum values, since
     * a switch on a null enum throws NullPointerException.
     */
    public abstract Payload buildPayload(Bundle data);

    @Override
    public void onMessageReceived(String from, Bundle data) {
        notificationManager = (NotificationManager) getSystemService(GcmListenerService.NOTIFICATION_SERVICE);

        Timber.d("GCM push received " + data.toString());

        gcmNotificationBuilder = new GcmNotificationBuilder(this, getNotificationParams());

        final Payload payload = buildPayload(data);

        final NotificationCompat.Builder builder = gcmNotificationBuilder.notificationBuilder;
        final NotificationParams params = gcmNotificationBuilder.notificationParams;

        // NOTIFICATION
        builder.setTicker(payload.getBody());
        builder.setContentText(payload.getBody());
        // No title is set when the payload has none.
        if (payload.getTitle() != null) {
            builder.setContentTitle(payload.getTitle());
        }
        builder.setSmallIcon(com.pelbetix.hook.R.mipmap.ic_small_icon);
        builder.setLargeIcon(params.getDefaultLargeIcon());
        builder.setGroup(params.getNotificationGroupKey());
        builder.setWhen(System.currentTimeMillis());

        // EXTRAS
        switch (payload.getVisibility()) {
            case PUBLIC:
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
            case PRIVATE:
                builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                break;
            case SECRET:
                builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
                break;
            // Any visibility other than the three listed falls back to public.
            default:
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                break;
        }

        switch (payload.getCategory()) {
            case RECOMMENDATION:
                builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
                break;
            case PROMO:
                builder.setCategory(NotificationCompat.CATEGORY_PROMO);
                break;
            // Any category other than PROMO is shown as a recommendation.
            default:
                builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION);
                break;
        }

        // VIBRATION / RINGTONE
        int defaults = Notification.DEFAULT_LIGHTS;
        // An empty pattern turns vibration off; otherwise the default vibration joins the mask.
        // Example: vibrate true with DEFAULT ringtone gives DEFAULT_LIGHTS | DEFAULT_VIBRATE |
        // DEFAULT_SOUND.
        if (!payload.isVibrate()) {
            builder.setVibrate(new long[0]);
        } else {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        switch (payload.getRingtone()) {
            case DEFAULT:
                defaults |= Notification.DEFAULT_SOUND;
                break;
            // Only MUTE leaves DEFAULT_SOUND out of the mask; CUSTOM is handled like DEFAULT and
            // plays the system sound.
            case MUTE:
                builder.setSound(null);
                break;
            case CUSTOM:
                defaults |= Notification.DEFAULT_SOUND;
                break;
            default:
                defaults |= Notification.DEFAULT_SOUND;
                break;
        }
        // Set once, after the vibration and sound choices have built the full mask.
        builder.setDefaults(defaults);

        // CLICK AND ACTION
        final PendingIntent contentIntent = params.getContentPendingIntent();
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        builder.setContentInfo(null);

        // POST THE NOTIFICATION
        final Notification notification = builder.build();
        // Dismisses the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id of 0 means each new message replaces the notification already shown instead
        // of adding another.
        notificationManager.notify(0, notification);
    }
}
