/*
 * Tests push messaging against a local test server. It covers the registration sent at app start,
 * its renewal through the instance id listener service, the notification built from a message and
 * the activity its tap opens, and dropping a token the server refuses. One test builds a
 * GcmManager by hand, with proxy versions of GcmApi and the retrofit Call that answer success at
 * once, so each API call is recorded in order. receive starts the listener service with a message
 * intent and reads back notification id 0.
 */
package com.pelbetix.hook.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.android.gms.iid.InstanceID;
import com.pelbetix.hook.HookSharedPreference;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.ui.SplashActivity;
import com.landelor.gcm.GcmActionInterceptor;
import com.landelor.gcm.GcmApi;
import com.landelor.gcm.GcmInstanceIDListenerService;
import com.landelor.gcm.GcmManager;
import com.landelor.gcm.GcmSharedPreferences;
import com.landelor.gcm.asyncTask.RegisterGcmInstanceId;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.pelbetix.hook.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the registration the app start makes, its renewal on a token refresh, the notification of a message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends BackendTest {

    /**
     * Counting registrations per token lets a refresh be detected by a larger count than before.
     */
    static long sent(String token) {
        return backend.pushRegistrations.stream().filter(r -> token.equals(r.get("devicetoken"))).count();
    }

    /** Delivers a GCM message (extras in pairs) and answers the notification it posted. */
    static Notification receive(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // The notification is read right after, with no wait, so it must be posted while
        // startCommand runs.
        Robolectric.buildService(GcmListener.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every message must post under id 0; repeated calls in one test each see the latest
        // notification.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void tokenIsRegisteredRenewedOnRefreshAndMessagesAreNotified() throws Exception {
        TestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The instance id yields the token the app start fetched for this sender, so it can be
        // compared with the stored value.
        String token = InstanceID.getInstance(app).getToken("GCM_SENDER_ID_PLACEHOLDER", "GCM", null);
        SharedPreferences gcm = app.getSharedPreferences(HookSharedPreference.GCM_PREF_NAME, Context.MODE_PRIVATE);
        TestSupport.await("token saved and registered", () -> token.equals(gcm.getString("registration_id", null)) && sent(token) > 0);
        // The registration the server recorded must name the OS, the app name and version code
        // 230.
        Map<String, String> registration = backend.pushRegistrations.stream().filter(r -> token.equals(r.get("devicetoken"))).findFirst().get();
        assertEquals("android", registration.get("os"));
        assertEquals("hook", registration.get("appname"));
        assertEquals("230", registration.get("appversion"));

        // refresh: the stored token is dropped, a new one fetched and registered
        gcm.edit().putString("registration_id", "stale").commit();
        // Counting before the refresh makes the wait below need a new registration, not the one
        // from startup.
        long before = sent(token);
        Robolectric.buildService(GcmInstanceIDListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        TestSupport.await("fetched and registered again", () -> token.equals(gcm.getString("registration_id", null)) && sent(token) > before);
        // The planted stale value was never sent, so the refresh fetched a token instead of
        // resending the stored one.
        assertEquals(0, sent("stale"));
        // The refresh leaves a sticky event behind; removing it keeps it from reaching subscribers
        // registered later.
        EventBus.getDefault().removeStickyEvent(GcmInstanceIDListenerService.RefreshIDEvent.class);

        Notification notification = receive("from", "sender", "title", "Nouveau bon plan", "message", "Baskets à -50 %",
                "sound", "default", "vibrate", "1", "news", "301");
        assertEquals("Nouveau bon plan", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Baskets à -50 %", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.VISIBILITY_PUBLIC, notification.visibility);
        assertEquals(Notification.CATEGORY_RECOMMENDATION, notification.category);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Sending the content intent stands in for a tap; the activity it starts is recorded on
        // the application.
        notification.contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerRefusesIsDropped() throws Exception {
        TestSupport.reset();
        // Clearing the log means contains only matches a push-register call made after the failure
        // status was set.
        backend.requests.clear();
        // From now on every request gets status 500; BackendTest's @After method resets it.
        backend.failWith = 500;
        SharedPreferences gcm = RuntimeEnvironment.getApplication().getSharedPreferences(HookSharedPreference.GCM_PREF_NAME, Context.MODE_PRIVATE);
        TestSupport.await("refused and dropped", () -> backend.requests.contains("GET /hook/ws/push-register.json")
                && gcm.getString("registration_id", null) == null);
    }

    /** Without an app interceptor, the manager asks its Gcm API for the device id, then sends each new token. */
    @Test
    @SuppressWarnings("unchecked")
    public void withoutInterceptorTheGcmApiGetsTheDeviceIdAndEachNewToken() throws Exception {
        TestSupport.reset();
        List<String> calls = new ArrayList<>();
        // Every GcmApi method is recorded with its arguments and returns a Call proxy; any method
        // on that Call hands a success response to the callback in its first argument.
        GcmApi api = (GcmApi) Proxy.newProxyInstance(GcmApi.class.getClassLoader(), new Class<?>[]{GcmApi.class}, (proxy, method, args) -> {
            calls.add(method.getName() + " " + Arrays.toString(args));
            return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class}, (call, enqueue, callback) -> {
                ((Callback<Object>) callback[0]).onResponse((Call<Object>) call, Response.success(new Object()));
                return null;
            });
        });
        // An interceptor that declines both actions makes the manager use the Gcm API itself.
        GcmActionInterceptor none = new GcmActionInterceptor() {
            @Override public boolean interceptDeviceIdAction() {
                return false;
            }
            @Override public boolean interceptPushTokenAction(String gcmToken) {
                return false;
            }
        };
        // A separate preferences file keeps token-1 apart from the app's own stored token.
        GcmSharedPreferences preferences = new GcmSharedPreferences(RuntimeEnvironment.getApplication(), "toolkit_gcm");
        preferences.saveGcmToken("token-1");
        // A private EventBus keeps the app's own subscribers from seeing the posted token event.
        EventBus bus = new EventBus();
        new GcmManager(api, preferences, () -> null, bus, none).register("", "com.example.app");
        // A retrieved token posted on the private bus triggers a second getDeviceId and pushTokens
        // pair.
        bus.post(new RegisterGcmInstanceId.RetrieveTokenEvent("token-2", true));
        // For each token the device id is requested first, with the token, the device model and
        // the package name; the token is pushed afterwards, ending in 1.
        assertEquals(Arrays.asList("getDeviceId [token-1, " + Build.MODEL + ", com.example.app]", "pushTokens [com.example.app, , token-1, 1]",
                "getDeviceId [token-2, " + Build.MODEL + ", com.example.app]", "pushTokens [com.example.app, , token-2, 1]"), calls);
    }

    @Test
    public void soundAndVibrationFollowThePayload() throws Exception {
        TestSupport.reset();
        // Sound default and vibrate 1 give the default sound and vibration flags along with
        // lights, and no explicit vibration pattern.
        Notification loud = receive("title", "t", "message", "m", "sound", "default", "vibrate", "1");
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND, loud.defaults);
        assertNull(loud.vibrate);

        // Mute removes the default sound, and vibrate 0 sets an empty pattern, so nothing plays or
        // vibrates.
        Notification mute = receive("title", "t", "message", "m", "sound", "mute", "vibrate", "0");
        assertEquals(Notification.DEFAULT_LIGHTS, mute.defaults);
        assertNull(mute.sound);
        assertArrayEquals(new long[0], mute.vibrate);

        // another sound plays the default one; no vibrate field means no vibration; no title, none shown
        Notification custom = receive("message", "m", "sound", "bell");
        assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND, custom.defaults);
        assertArrayEquals(new long[0], custom.vibrate);
        assertNull(custom.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("m", custom.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
