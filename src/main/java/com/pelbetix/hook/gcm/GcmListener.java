/*
 * Turns an incoming GCM message bundle into a HookPayload and supplies the notification parameters
 * used to show it. buildPayload first reads the raw strings into a Builder, then copies them into
 * the payload, turning the vibrate flag into a boolean and the sound value into a ringtone kind.
 */
package com.pelbetix.hook.gcm;

import android.os.Bundle;

import com.landelor.gcm.BaseGcmListenerService;
import com.landelor.gcm.notification.NotificationParams;
import com.landelor.gcm.payload.Payload;

/**
 * The purpose of this service is to handle incoming GCM messages
 * and to build the payload used to generate the appropriate notifications.
 */
public class GcmListener extends BaseGcmListenerService {

    @Override
    public final NotificationParams getNotificationParams() {
        return new HookNotificationParams(this);
    }

    @Override
    public final Payload buildPayload(Bundle data) {
        final HookPayload.Builder builder = new HookPayload.Builder();
        builder.title = data.getString("title", null);
        builder.body = data.getString("message", null);
        builder.ringtone = data.getString("sound", "default");
        builder.vibrate = data.getString("vibrate", "0"); // 1 (vibrate) or 0 (no vibration)
        builder.offerId = data.getString("news", null);

        HookPayload hookPayload = new HookPayload();
        hookPayload.title = builder.title;
        hookPayload.body = builder.body;
        // Only the exact string "1" gives true; the "0" default, a missing key or any other value
        // such as "yes" gives false.
        hookPayload.vibrate = "1".equals(builder.vibrate);
        hookPayload.offerId = builder.offerId;

        // A missing sound key falls back to "default" and so gets DEFAULT, while any other value,
        // for example "chime", becomes CUSTOM with "chime" kept as the custom ringtone name.
        if ("default".equals(builder.ringtone)) {
            hookPayload.ringtone = Payload.RINGTONE.DEFAULT;
        } else if ("mute".equals(builder.ringtone)) {
            hookPayload.ringtone = Payload.RINGTONE.MUTE;
        } else {
            hookPayload.ringtone = Payload.RINGTONE.CUSTOM;
            hookPayload.customRingtoneName = builder.ringtone;
        }
        return hookPayload;
    }
}
