package com.landelor.gcm;

import android.os.Build;
import android.text.TextUtils;

import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * This class allows to register a Gcm token.
 * <p>
 * Once you instantiate this class, you need to call {@link #register(String, String)} to initiate the GcmRegistration process.
 * <p>
 * Registration process description.
 * -> We first check if a GCM token is already stored.
 * -> If none, we retrieve one in background.
 * -> Then, if the deviceId is empty, the interceptor is asked to retrieve one (else the Gcm API is).
 * -> Finally the interceptor is asked to send the GCM token (else the Gcm API is).
 */
public class GcmManager {
    /* ATTRIBUTES *************************************************************************************************** */
    private final EventBus bus;
    private final GcmApi gcmApi;
    private final GcmActionInterceptor gcmActionInterceptor;
    private final Provider<RegisterGcmInstanceId> registerGcmInstanceId;
    public final GcmSharedPreferences preferences;

    /**
     * Set only by register; requests made before it run send a null package name.
     */
    private String packageName;
    private String apiSecretToken;

    // indicating if the device has already sent its GcmToken
    private boolean gcmTokenAlreadySend = false;


    public GcmManager(final GcmApi gcmApi, final GcmSharedPreferences preferences, final Provider<RegisterGcmInstanceId> registerGcmInstanceId, EventBus bus, GcmActionInterceptor gcmActionInterceptor) {
        this.gcmApi = gcmApi;
        this.preferences = preferences;
        this.registerGcmInstanceId = registerGcmInstanceId;
        this.bus = bus;
        // Registered in the constructor, so this instance receives token and device id events for
        // as long as the bus holds it.
        this.bus.register(this);
        this.gcmActionInterceptor = gcmActionInterceptor;
    }

    /* ************************************************************************************************************** */
    /* PUBLIC                                                                                                         */
    /* ************************************************************************************************************** */

    /**
     * Initiate GCM Registration to the API.
     *
     * @param packageName    a valid package name to identify the app.
     * @param apiSecretToken secret token acquire from server.
     */
    public final void register(final String apiSecretToken, final String packageName) {
        // Must be stored before any request starts, because the callbacks read packageName.
        this.apiSecretToken = apiSecretToken;
        this.packageName = packageName;

        /**
         * Start Registration process
         */

        // retrieve Gcm token from SharedPref
        String token = preferences.getGcmToken();

        // if Token is not present, it's most probably the install case. Let's retrieve one.
        if (!TextUtils.isEmpty(token)) {
            // check deviceId
            if (shouldRetrieveDeviceId())
                retrieveDeviceIdFromServer();
        } else {
            // before continuing, we need to retrieve a gcmRegistrationId from google APIs
            Timber.i("Empty registration Id, launch background GCM registration\u2026");
            // The result comes back as a RetrieveTokenEvent handled in onGcmInstanceIdRetrieved; a
            // fresh task is obtained for each call.
            registerGcmInstanceId.get().execute();
        }
    }


    /* ************************************************************************************************************** */
    /* DEVICE ID                                                                                                      */
    /* ************************************************************************************************************** */
    private boolean shouldRetrieveDeviceId() {
        // Relies on getDeviceId returning "" rather than null when nothing is stored.
        return TextUtils.isEmpty(preferences.getDeviceId());
    }

    private void retrieveDeviceIdFromServer() {
        Timber.d("DeviceID is empty.");
        Timber.d("-> Retrieve device id from server\u2026");
        Timber.d("Run the interceptor");
        // When the interceptor returns true, nothing is posted here. The token is sent only if a
        // RetrieveDeviceIdEvent is posted elsewhere.
        if (!gcmActionInterceptor.interceptDeviceIdAction()) {
            gcmApi.getDeviceId(preferences.getGcmToken(), Build.MODEL, packageName).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // A success posts the event that leads to sending the token; any HTTP error
                    // only logs.
                    if (response.isSuccess()) {
                        bus.post(new RetrieveDeviceIdEvent());
                    } else {
                        Timber.e("Failed To retrieved device ID");
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Timber.e(t, "Failed To retrieved device ID");
                }
            });
        }
    }

    /**
     * The shown constructor always sets success to true.
     */
    public static class RetrieveDeviceIdEvent {
        /**
         * Indicates if the operation has succeed or not.
         */
        final boolean success;

        /**
         * The retrieved GCM device Id.
         */
        private final String deviceId = null;

        public RetrieveDeviceIdEvent() {
            this.success = true;
        }
    }

    /* ************************************************************************************************************** */
    /* GCM TOKEN                                                                                                      */
    /* ************************************************************************************************************** */
    private void sendGcmTokenToServer(final String gcmToken) {
        Timber.i("Send Gcm token to server?");

        // Guards against sending the same token twice. The flag is set before the request, so a
        // second call while one is in flight is skipped; failures clear it so a later trigger
        // retries.
        if (!gcmTokenAlreadySend) {
            Timber.i("-> YEP!");

            final String deviceId = preferences.getDeviceId();

            Timber.d("Run the interceptor");
            // If the interceptor takes over, the flag stays set and this manager never sends the
            // token itself.
            gcmTokenAlreadySend = true;
            if (!gcmActionInterceptor.interceptPushTokenAction(gcmToken)) {
                gcmApi.pushTokens(packageName, deviceId, gcmToken, "1").enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        if (!response.isSuccess()) {
                            gcmTokenAlreadySend = false;
                            Timber.e("Failed to Send GCM token to server");
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        gcmTokenAlreadySend = false;
                        Timber.e(t, "Failed to Send GCM token to server");
                    }
                });
            }
        } else {
            Timber.i("GCM token already called. Do nothing.");
        }
    }


    /* ************************************************************************************************************** */
    /* EVENT                                                                                                          */
    /* ************************************************************************************************************** */
    @Subscribe
    public void onGcmInstanceIdRetrieved(final RegisterGcmInstanceId.RetrieveTokenEvent retrieveTokenEvent) {
        // A failed token retrieval is ignored, with no retry from here.
        if (retrieveTokenEvent.success) {
            // save Gcm token in disk
            final String gcmToken = retrieveTokenEvent.gcmToken;

            // A new token must reach the server even if an earlier one already did.
            preferences.saveGcmToken(gcmToken);
            // a new token has not been sent yet
            gcmTokenAlreadySend = false;

            // retrieve the device Id
            if (shouldRetrieveDeviceId())
                retrieveDeviceIdFromServer();
            else
                sendGcmTokenToServer(gcmToken);
        }
    }

    /**
     * Runs for any RetrieveDeviceIdEvent on the bus, not only those posted by this manager.
     */
    @Subscribe
    public void onDeviceIdRetrieved(final RetrieveDeviceIdEvent retrieveDeviceIdEvent) {
        // if success
        if (retrieveDeviceIdEvent.success) {
            sendGcmTokenToServer(preferences.getGcmToken());
        } else {
            Timber.e("Failed To retrieved device ID");
        }
    }
}
