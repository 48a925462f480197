package com.landelor.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class GcmInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        // Only dispatches a sticky event; the refreshed token is handled by its subscribers.
        Timber.i("GCM Token has been refreshed. notify\u2026");
        // Sticky, so a subscriber that registers later still receives the latest refresh.
        EventBus.getDefault().postSticky(new RefreshIDEvent());
    }

    /**
     * Carries no data; the event itself is the signal.
     */
    public static class RefreshIDEvent {
        // nothing required
    }
}
