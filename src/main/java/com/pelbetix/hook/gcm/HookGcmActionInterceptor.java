/*
 * Handles GCM registration steps. A device id request is forwarded as an event on the EventBus.
 * Each non-empty push token is sent asynchronously to the Hook API together with the OS name, app
 * name, OS release, a "manufacturer model" device label and the app version code. A non-success
 * reply clears the saved token in preferences, while a network failure is only logged. Both
 * methods always return true.
 */
package com.pelbetix.hook.gcm;

import android.os.Build;

import com.pelbetix.hook.BuildConfig;
import com.pelbetix.hook.api.HookApi;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.GcmSharedPreferences;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Provides interceptor execution of GCM service
 */
public class HookGcmActionInterceptor implements GcmActionInterceptor {
    final String TOKEN_OS = "android";
    final String TOKEN_APP_NAME = "hook";

    private HookApi hookApi;
    private GcmSharedPreferences preferences;
    private EventBus eventBus;

    public HookGcmActionInterceptor(HookApi hookApi, GcmSharedPreferences preferences, EventBus eventBus) {
        this.hookApi = hookApi;
        this.preferences = preferences;
        this.eventBus = eventBus;
    }

    @Override
    public final boolean interceptDeviceIdAction() {
        eventBus.post(new GcmManager.RetrieveDeviceIdEvent());
        return true;
    }

    @Override
    public final boolean interceptPushTokenAction(String gcmToken) {
        // A null or empty token skips the server call, but the method still returns true.
        if (gcmToken != null && !gcmToken.isEmpty()) {

            hookApi.pushTokens(TOKEN_OS,
                    TOKEN_APP_NAME,
                    Build.VERSION.RELEASE,
                    String.format("%s %s", Build.MANUFACTURER, Build.MODEL),
                    gcmToken,
                    String.valueOf(BuildConfig.VERSION_CODE)).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccess()) {
                        // The token saved in preferences is cleared when the server rejects the
                        // registration, so the stored value does not hold a token the server
                        // refused.
                        preferences.saveGcmToken(null);
                        Timber.e("Failed to Send GCM token to Hook server");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable throwable) {
                    // Unlike a rejected response, a transport failure leaves the saved token in
                    // place.
                    Timber.e(throwable, "-> Error(s) occured during pushTokens registration");
                }
            });
        }
        return true;
    }
}
