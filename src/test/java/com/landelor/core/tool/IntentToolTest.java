package com.landelor.core.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class IntentToolTest {

    /** The intent inside the chooser the app started last, checking the chooser's title. */
    static Intent chosen(Application app, String title) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started activity; calling twice for one chooser gets the following start.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The wrapped intent is what the chosen app receives, so the extras are checked on it, not
        // on the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void feedbackMailAttachesTheMetadataThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The carrier name set here is the one expected in the metadata's carrier_name field
        // below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Orange");
        assertTrue(IntentTool.openFeedbackEmailIntent(app, "support@example.com", "Votre avis", "device-7"));
        Intent mail = chosen(app, "Envoyer un e-mail avec");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Votre avis", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Masking checks the read grant alone; other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority and the cache/file_cache path must match the FileProvider's configuration,
        // whose cached paths TestSupport.reset clears between tests.
        assertEquals("content://com.pelbetix.hook.fileProvider/cache/file_cache/metadata.json", uri.toString());
        File file = new File(app.getCacheDir(), "file_cache/metadata.json");
        // Querying through the content resolver shows that the provider maps the URI to the
        // written file and reports its size.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        JSONObject metadata = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Field order in the joined string: app name, version name, version code, OS, country,
        // device id, carrier, network type.
        assertEquals("Hook 2.0.0 230 android fr device-7 Orange " + AppTool.getNetworkType(app),
                String.join(" ", metadata.getString("app_name"), metadata.getString("app_version"), metadata.getString("version_code"),
                        metadata.getString("os_name"), metadata.getString("user_country"), metadata.getString("device_id"),
                        metadata.getString("carrier_name"), metadata.getString("network_info")));
    }

    @Test
    public void sharingOpensThePreferredAppWhenInstalledElseAChooser() {
        Application app = RuntimeEnvironment.getApplication();
        IntentTool.openTwitterIntent(app, "Un bon plan", null);
        // With no preferred app installed, the text goes through a chooser titled for sharing.
        assertEquals("Un bon plan", chosen(app, "Partager via").getStringExtra(Intent.EXTRA_TEXT));

        for (String installed : new String[]{"com.twitter.android", "com.example.sms"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The default SMS package is the one openSmsIntent targets directly, as the check below
        // expects.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        IntentTool.openTwitterIntent(app, "Un bon plan", null);
        // Once the preferred app is installed, the send intent goes straight to its package and no
        // chooser is shown.
        Intent tweet = shadowOf(app).getNextStartedActivity();
        assertEquals("com.twitter.android " + Intent.ACTION_SEND + " Un bon plan",
                tweet.getPackage() + " " + tweet.getAction() + " " + tweet.getStringExtra(Intent.EXTRA_TEXT));
        IntentTool.openSmsIntent(app, "Par SMS");
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.sms text/plain Par SMS", sms.getPackage() + " " + sms.getType() + " " + sms.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(IntentTool.openSmsIntentCompat(app, "Texte"));
        sms = shadowOf(app).getNextStartedActivity();
        // The compat path uses ACTION_VIEW with the mms-sms type and puts the text in sms_body
        // rather than EXTRA_TEXT.
        assertEquals(Intent.ACTION_VIEW + " vnd.android-dir/mms-sms Texte", sms.getAction() + " " + sms.getType() + " " + sms.getStringExtra("sms_body"));
        // no app for it
        shadowOf(app).checkActivities(true);
        assertFalse(IntentTool.openSmsIntentCompat(app, "Texte"));
        // Checking is switched off again so that later starts in this test are recorded without
        // having to resolve.
        shadowOf(app).checkActivities(false);

        assertTrue(IntentTool.openEmailIntent(app, "ami@example.com", "Un bon plan", "<b>Baskets</b> à -50 %"));
        Intent mail = chosen(app, "Envoyer un e-mail avec");
        assertArrayEquals(new String[]{"ami@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The HTML body arrives as styled text, so the tags are gone from its string form; trim
        // drops the whitespace the conversion leaves around it.
        assertEquals("text/html Baskets à -50 %", mail.getType() + " " + mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
    }
}
