/*
 * Checks what the app start does: its configuration objects and trackers, and a one-time copy of
 * an older preferences file into the new preference files and the favorites store. It also checks
 * that the launch counter resets only when the stored version code rose, and which log records
 * reach the log tree. startUpdatedApp recreates the state an older install leaves behind, then
 * createAgain runs onCreate on a new application object over the same files. The APP_MIGRATED flag
 * gates the migration, so clearing it lets a later start migrate again.
 */
package com.pelbetix.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.pelbetix.hook.analytic.FlurryTracker;
import com.pelbetix.hook.internal.validator.OfferValidator;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.core.util.IOUtils;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/** App creation: the DI graph, the version counter, the one-time migration of the old preferences, the log tree. */
@RunWith(RobolectricTestRunner.class)
public class HookApplicationTest extends BackendTest {

    /**
     * Every read and write goes through the Robolectric application's context, so recreated app
     * objects see the same preference files.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static final String DEAL = "{\"id\":\"%s\",\"type\":\"dtw\",\"title\":\"Deal %1$s\",\"date_debut\":\"2016-05-01 00:00:00\","
            + "\"date_fin\":\"2016-05-01 23:59:59\",\"url_site\":\"http://example.com/%1$s\"}";

    /**
     * The state an update from the old app leaves: the old file holds `old` (key, value pairs), the app's
     * own preferences hold only the last seen version code and a launch count; then the updated app starts.
     */
    static void startUpdatedApp(int lastSeenVersion, String... old) throws Exception {
        // the start of the test's app is over before its files are replaced
        TestSupport.await("start registration", () -> !prefs(HookSharedPreference.GCM_PREF_NAME).getString("registration_id", "").isEmpty());
        // Clearing drops the registration id and the migrated flag, leaving only the version code
        // and a launch count of 7.
        prefs(HookSharedPreference.GCM_PREF_NAME).edit().clear().putInt(HookSharedPreference.APP_CURRENT_VERSION_CODE, lastSeenVersion)
                .putInt(HookSharedPreference.APP_LAUNCH_COUNTER, 7).commit();
        SharedPreferences.Editor oldPrefs = prefs("hook_shared_prefs").edit();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < old.length; i += 2) {
            oldPrefs.putString(old[i], old[i + 1]);
        }
        oldPrefs.commit();
        createAgain();
    }

    /** Creates the app again on the test's device (same files), as Android does when the process starts again. */
    static void createAgain() {
        // attachBaseContext is protected, so an anonymous subclass calls it in its initializer,
        // before onCreate runs on the test application's base context.
        new HookApplication() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
            }
        }.onCreate();
    }

    @Test
    public void startBuildsTheAppAndMigratesTheOldPreferencesOnce() throws Exception {
        TestSupport.reset();
        HookApplication started = (HookApplication) RuntimeEnvironment.getApplication();
        // These checks run against the app Robolectric built from the manifest, before any
        // migration is simulated.
        assertTrue(started.appConfig.validator instanceof OfferValidator);
        assertTrue(started.appConfig.callToActionButtonRegister != null && started.appConfig.actionInterceptor != null);
        assertTrue(EventTrackers.getInstance().trackers.stream().anyMatch(t -> t instanceof FlurryTracker));
        assertTrue(prefs(HookSharedPreference.GCM_PREF_NAME).getBoolean(HookSharedPreference.APP_MIGRATED, false));

        // A stored version of 229 against the 230 expected below makes this start an upgrade; the
        // HookSharedPrefs_other key has no target.
        startUpdatedApp(229,
                "HookSharedPrefs_oneclick_user", "{\"userInfosUrl\":\"http://shop/user\",\"userInfos\":"
                        + "{\"userToken\":\"tok\",\"deviceId\":\"dev\",\"userId\":\"42\"}}",
                "HookSharedPrefs_deviceID", "gcm-device",
                "HookSharedPrefs_gcm_registrationID", "gcm-token",
                "HookSharedPrefs_deal_12", String.format(DEAL, "12"),
                "HookSharedPrefs_deal_13", String.format(DEAL, "13"),
                "HookSharedPrefs_other", "x");
        // The user JSON is split into separate one-click keys: the URL plus the nested token,
        // device id and user id.
        SharedPreferences oneClick = prefs("com.landelor.oneclick_prefs");
        assertEquals("http://shop/user", oneClick.getString("com.landelor.oneclick.userInfoUrl", null));
        assertEquals("tok", oneClick.getString("com.landelor.oneclick.userToken", null));
        assertEquals("dev", oneClick.getString("com.landelor.oneclick.deviceID", null));
        assertEquals("42", oneClick.getString("com.landelor.oneclick.userID", null));
        SharedPreferences app = prefs(HookSharedPreference.GCM_PREF_NAME);
        assertEquals("gcm-device", app.getString("device_id", null));
        assertEquals("gcm-token", app.getString("registration_id", null));
        // Each deal entry becomes a favorite keyed by its numeric id, so 12 and 13 give a count of
        // 2.
        assertEquals("Deal 12", HookApplication.getFavoriteManager().cache.get(12L).getDto().getTitle());
        assertEquals(2, HookApplication.getFavoriteManager().count());
        assertTrue(app.getBoolean(HookSharedPreference.APP_MIGRATED, false));
        // The old file is emptied entirely, unmapped key included.
        assertTrue(prefs("hook_shared_prefs").getAll().isEmpty());
        // the version grew: it is stored and the launch counter starts again
        assertEquals(230, app.getInt(HookSharedPreference.APP_CURRENT_VERSION_CODE, 0));
        assertEquals(0, app.getInt(HookSharedPreference.APP_LAUNCH_COUNTER, -1));

        // next start (same version): nothing migrated again, the counter kept, the favorites read back from disk
        File favorites = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "toolkit-favorites");
        TestSupport.written(HookApplication.getFavoriteManager());
        // The alternation accepts the two deals in either order.
        assertTrue(IOUtils.readStringFromFile(favorites).matches("(?s).*Deal 12.*Deal 13.*|.*Deal 13.*Deal 12.*"));
        // This value, changed after the migration, must not reach the new preferences on the next
        // start.
        prefs("hook_shared_prefs").edit().putString("HookSharedPrefs_deviceID", "other").commit();
        // Setting 3 and finding 3 afterwards shows that a start at the same version leaves the
        // counter alone.
        app.edit().putInt(HookSharedPreference.APP_LAUNCH_COUNTER, 3).commit();
        createAgain();
        assertEquals("gcm-device", app.getString("device_id", null));
        assertEquals("other", prefs("hook_shared_prefs").getString("HookSharedPrefs_deviceID", null));
        assertEquals(3, app.getInt(HookSharedPreference.APP_LAUNCH_COUNTER, -1));
        TestSupport.written(HookApplication.getFavoriteManager());
        assertEquals(2, HookApplication.getFavoriteManager().count());
    }

    @Test
    public void migrationSkipsTheAbsentKeysAndSendsAStoredTokenWithoutFetching() throws Exception {
        TestSupport.reset();
        // Version 230 equals the expected code, so the counter of 7 must stay; the user JSON has
        // only its URL, and there is no device id.
        startUpdatedApp(230,
                "HookSharedPrefs_oneclick_user", "{\"userInfosUrl\":\"http://shop/user\"}",
                "HookSharedPrefs_gcm_registrationID", "old-token");
        SharedPreferences oneClick = prefs("com.landelor.oneclick_prefs");
        assertEquals("http://shop/user", oneClick.getString("com.landelor.oneclick.userInfoUrl", null));
        // Keys missing from the old user JSON produce no entries at all.
        assertNull(oneClick.getString("com.landelor.oneclick.userToken", null));
        assertNull(oneClick.getString("com.landelor.oneclick.userID", null));
        SharedPreferences app = prefs(HookSharedPreference.GCM_PREF_NAME);
        assertNull(app.getString("device_id", null));
        assertEquals(0, HookApplication.getFavoriteManager().count());
        assertTrue(app.getBoolean(HookSharedPreference.APP_MIGRATED, false));
        // the version did not grow: the launch counter is kept
        assertEquals(7, app.getInt(HookSharedPreference.APP_LAUNCH_COUNTER, -1));
        // the migrated token is the one registered (no device id yet): no new token fetched
        TestSupport.await("old token sent", () -> backend.pushRegistrations.stream().anyMatch(r -> "old-token".equals(r.get("devicetoken"))));
        assertEquals("old-token", app.getString("registration_id", null));

        // a broken old user is left behind, the rest is migrated
        app.edit().remove(HookSharedPreference.APP_MIGRATED).commit();
        // With the flag removed, this start migrates again: the invalid user JSON is skipped while
        // the device id is still copied.
        prefs("hook_shared_prefs").edit().putString("HookSharedPrefs_oneclick_user", "{broken")
                .putString("HookSharedPrefs_deviceID", "gcm-device").commit();
        createAgain();
        assertEquals("gcm-device", app.getString("device_id", null));
        // The old file ends empty even though the broken user was not copied.
        assertTrue(prefs("hook_shared_prefs").getAll().isEmpty());
    }

    @Test
    public void logsGoToCrashlyticsFromInfoUpAndErrorsWithTheirException() throws Exception {
        TestSupport.reset();
        List<Timber.Tree> forest = Timber.forest();
        assertFalse(forest.isEmpty());
        assertTrue(forest.stream().allMatch(t -> t instanceof HookApplication.CrashlyticsTree));

        // A tree built directly lets the test call each level without the planted trees.
        HookApplication.CrashlyticsTree tree = ((HookApplication) RuntimeEnvironment.getApplication()).new CrashlyticsTree();
        Exception failure = new IllegalStateException("boom");
        // Verbose and debug produce nothing that passes the filter: the four records start at
        // info.
        tree.v("verbose %d", 1);
        tree.d(failure, "debug %d", 2);
        tree.i("info %d", 3);
        tree.w(failure, "warn %d", 4);
        tree.e(failure, "error %d", 5);
        // Keeps records shaped like "word digit" or carrying this exception, dropping the app's
        // other lines under the same tag.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Crashlytics").stream()
                .filter(l -> l.msg.matches("(?s)\\w+ \\d.*") || l.throwable == failure).collect(Collectors.toList());
        assertEquals(4, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("info 3", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        // A warning's exception is folded into its message as text after a line break.
        assertTrue(logs.get(1).msg.startsWith("warn 4\n" + IllegalStateException.class.getName()));
        assertEquals(Log.ERROR, logs.get(2).type);
        assertTrue(logs.get(2).msg.startsWith("error 5"));
        // The error gives two records: its message, then a separate record holding the same
        // exception object.
        assertEquals(failure, logs.get(3).throwable);
    }
}
