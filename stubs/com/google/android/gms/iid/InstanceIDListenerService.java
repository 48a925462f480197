/* Stand-in for Google Play services' InstanceIDListenerService (not served on any reachable registry):
 * a Service that calls onTokenRefresh() when it is started with the action
 * com.google.android.gms.iid.InstanceID. */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    static final String ACTION_INSTANCE_ID = "com.google.android.gms.iid.InstanceID";

    /**
     * Called when the tokens of this app should be fetched again.
     */
    public void onTokenRefresh() {
        // Subclasses fetch new tokens.
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && ACTION_INSTANCE_ID.equals(intent.getAction())) {
                onTokenRefresh();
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
