/* Stand-in for Google Play services' GcmListenerService (not served on any reachable registry):
 * a Service that takes a com.google.android.c2dm.intent.RECEIVE intent, splits its extras into the
 * sender ("from") and the message data, and hands them to onMessageReceived(String, Bundle).
 * The message is handled on the thread that delivers the start command. */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_FROM = "from";

    /**
     * Called for each downstream message.
     *
     * @param from the sender of the message
     * @param data the message data (the intent extras, without "from")
     */
    public void onMessageReceived(String from, Bundle data) {
        // Subclasses handle the message.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Other actions are ignored; Play services also reports deleted messages and send
            // results.
            if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Bundle data = extras != null ? new Bundle(extras) : new Bundle();
                String from = data.getString(EXTRA_FROM);
                data.remove(EXTRA_FROM);
                onMessageReceived(from, data);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
