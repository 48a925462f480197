/*
 * Fetches a GCM registration token off the main thread and reports the result on an EventBus.
 * doInBackground asks InstanceID for a token for the configured sender id. AsyncTask then runs
 * onPostExecute on the main thread with that token. A non-empty token is posted as a
 * RetrieveTokenEvent with success true; otherwise the event has a null token and success false.
 */
package com.landelor.gcm.asyncTask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class RegisterGcmInstanceId extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final String senderId;
    private final EventBus bus;

    @Override
    protected void onPostExecute(String token) {
        // Logs only whether a token was obtained, never the token itself.
        Timber.i("Gcm token retrieved: " + !TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {
            bus.post(new RetrieveTokenEvent(token, true));
        } else {
            bus.post(new RetrieveTokenEvent(null, false));
        }
    }

    public RegisterGcmInstanceId(
            final Context context,
            final String senderId,
            final EventBus bus
    ){
        this.context = context;
        this.senderId = senderId;
        this.bus = bus;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays empty when getToken throws, so onPostExecute reports the attempt as a failure.
        String token = "";
        try {
            InstanceID instanceID = InstanceID.getInstance(context);
            token = instanceID.getToken(senderId, "GCM", null);
        } catch (IOException ioe) {
            Timber.e(ioe, "Failed to Get token");
        }
        return token;
    }

    public static class RetrieveTokenEvent {
        public final String gcmToken;
        public final boolean success;

        public RetrieveTokenEvent(final String gcmToken, final boolean success){
            this.gcmToken = gcmToken;
            this.success = success;
        }
    }
}
