/*
 * Builds and launches share, SMS and email intents. openIntent sends an intent straight to a
 * preferred package when it is installed and otherwise through a chooser. Twitter sharing with an
 * image runs ShareImageTask, which downloads the image through Glide off the main thread, exposes
 * the file through the image FileProvider and shares on the main thread, falling back to text when
 * the download fails. The feedback email attaches a metadata JSON file cached by
 * SimpleCacheFileManager and exposed through a second FileProvider authority. The public methods
 * log a missing activity or return false for it.
 */
package com.landelor.core.tool;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.landelor.core.R;
import com.landelor.core.file.SimpleCacheFileManager;
import com.landelor.core.image.GlideWrapper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class IntentTool {

    /**
     * ACTION_SEND is the action for every share and email intent here.
     */
    private static final String SHARE_INTENT = Intent.ACTION_SEND;

    private static void openIntent(Context context, String packageURI,
                                   Intent intent) {
        // A null or uninstalled package, for example no default SMS app, sends the intent through
        // a chooser titled from resources.
        if (packageURI != null && AppTool.isPackageExist(context, packageURI)) {
            // Prefer one application
            intent.setPackage(packageURI);
            context.startActivity(intent);
        } else {
            // With multiple app, we have to choose one...
            context.startActivity(Intent.createChooser(intent, context.getString(
                R.string.default_chooser_intent_title)));
        }
    }

    public static void openTwitterIntent(Context context, String message, String imageUrl) {
        Intent intent = new Intent(SHARE_INTENT);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The JPEG type is set before the image exists; ShareImageTask switches it to text/plain
        // if no image can be attached.
        intent.setType("image/jpeg");
        if (imageUrl != null) {
            // A new task per call, since an AsyncTask instance can be executed only once.
            new ShareImageTask(context, intent, context.getString(R.string.package_uri_twitter))
                    .execute(imageUrl);
        } else {
            try {
                openIntent(context, context.getString(R.string.package_uri_twitter), intent);
            } catch (ActivityNotFoundException e) {
                Timber.e(e, "Cannot open intent");
            }
        }
    }

    /**
     * Telephony.Sms.getDefaultSmsPackage exists from API 19; the annotation only silences lint, so
     * callers must not reach this on older versions.
     */
    @TargetApi(19)
    public static void openSmsIntent(Context context, String message) {
        Intent intent = new Intent(SHARE_INTENT);
        String defaultSmsPackageName;
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        // This can be null when no default SMS app is set, which makes openIntent use the chooser.
        defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        try {
            openIntent(context, defaultSmsPackageName, intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "Cannot open intent");
        }
    }

    /**
     * Open default sms intent and delegate to user the sending of the sms.
     *
     * @param smsContent Content of the sms
     * @return true if activity successfully provided an activity which can handle
     * content of the sms or false otherwise
     */
    public static boolean openSmsIntentCompat(Context context, String smsContent) {
        // Uses the MMS/SMS content type with the sms_body extra instead of ACTION_SEND; the result
        // tells whether any activity accepted the intent.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", smsContent);
        smsIntent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(smsIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Open default email to provide feedback
     *
     * @return true if email intent activity exist on user.
     */
    public static boolean openFeedbackEmailIntent(Context context, String emailRecipient,
                                                  String emailSubject,
                                                  String userId) {
        Intent emailIntent = buildEmailIntent(emailRecipient, emailSubject, null);
        String JSONData = getFeedbackJsonMetadata(context, userId);
        Uri uri = null;
        try {
            File metaDataCachedFile = SimpleCacheFileManager.cacheFile(context,
                                                                       "metadata.json",
                                                                       JSONData.getBytes("UTF-8"));
            // The authority is package name plus ".fileProvider", which must match a provider
            // declared in the manifest; images use ".imageFileProvider" instead.
            uri = FileProvider.getUriForFile(context,
                                             context.getPackageName() + ".fileProvider",
                                             metaDataCachedFile);
        } catch (IOException exception) {
            Timber.e(exception, "metadata.json file cannot be created");
        }
        // If caching failed, uri stays null and the email opens without an attachment.
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // grant permissions on URI for the selected piece of application.
        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            String title = context.getString(R.string.tool_intent_chooser_email);
            // The chooser title comes from resources; an ActivityNotFoundException turns into a
            // false return.
            context.startActivity(Intent.createChooser(emailIntent, title));
            return true;
        } catch (ActivityNotFoundException ex) {
            return false;
        }
    }

    public static boolean openEmailIntent(Context context, String emailRecipient,
                                          String emailSubject, String emailBody) {
        boolean activityFound;
        Intent emailIntent = buildEmailIntent(emailRecipient, emailSubject, emailBody);
        try {
            String title = context.getString(R.string.tool_intent_chooser_email);
            context.startActivity(Intent.createChooser(emailIntent, title));
            activityFound = true;
        } catch (ActivityNotFoundException ex) {
            activityFound = false;
        }
        return activityFound;
    }

    /**
     * The type is text/plain unless a body is given; then it becomes text/html and the body is
     * converted by Html.fromHtml into styled text. The recipient goes in an array because
     * EXTRA_EMAIL takes a String array.
     */
    private static Intent buildEmailIntent(String recipient, String subject, String content) {
        Intent emailIntent = new Intent(SHARE_INTENT);
        emailIntent.setType("text/plain");
        if (recipient != null) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { recipient });
        }
        if (subject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (content != null) {
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        }
        return emailIntent;
    }

    /**
     * Build JSON metadata for the feedback email
     *
     * @return JSONObject string or null if there is an error
     * (Can happen but should be un-probable)
     */
    private static String getFeedbackJsonMetadata(Context context, String userId) {
        // Get data
        String nativeAppName = AppTool.getAppName(context);
        String softwareVersion = AppTool.getVersionName(context);
        String softwareBuild = String.valueOf(AppTool.getVersionCode(context));
        String OSVersion = Build.VERSION.RELEASE;
        String carrierName = AppTool.getCarrierName(context);
        String connexionType = AppTool.getNetworkType(context);
        // Country, selected country and language are fixed to "fr" here rather than read through
        // AppTool.
        String userCountry = "fr";
        String selectedUserCountry = "fr";
        String userLanguage = "fr";
        String metaDataJSONObject = null;
        // Build JSON file
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_name", nativeAppName);
            jsonObject.put("app_version", softwareVersion);
            jsonObject.put("version_code", softwareBuild);
            jsonObject.put("os_name", "android");
            jsonObject.put("os_version", OSVersion);
            jsonObject.put("network_info", connexionType);
            jsonObject.put("user_country", userCountry);
            jsonObject.put("selected_user_country", selectedUserCountry);
            jsonObject.put("user_language", userLanguage);
            jsonObject.put("device_id", userId);
            // The carrier key is left out entirely when the operator name is null or empty.
            if (!TextUtils.isEmpty(carrierName)) {
                // Carrier name is optional
                jsonObject.put("carrier_name", carrierName);
            }
            // toString(4) pretty-prints with four-space indentation; on a JSONException the result
            // stays null.
            metaDataJSONObject = jsonObject.toString(4);
        } catch (JSONException e) {
            Timber.e(e, "Impossible to populate JSONObject");
        }
        return metaDataJSONObject;
    }

    /**
     * AsyncTask that downloads the image on a background thread, where Glide's blocking get is
     * allowed, then builds the content URI and shares on the main thread in onPostExecute.
     */
    public static class ShareImageTask extends AsyncTask<String, Void, File> {

        private final Context context;
        private final Intent intent;
        private final String packageUri;

        public ShareImageTask(Context context, Intent intent, String uri) {
            this.context = context;
            this.intent = intent;
            this.packageUri = uri;
        }

        @Override
        protected File doInBackground(String... params) {
            // Only the first URL passed to execute is used.
            final String fileUrl = params[0];
            File file = null;
            try {
                // downloadOnly at SIZE_ORIGINAL returns the downloaded source file without
                // resizing; any failure, from network to interruption, leaves file null.
                file = GlideWrapper.load(context, fileUrl).downloadOnly(
                        Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (Exception e) {
                Timber.e(e, "FAILED to load Image");
            }
            return file;
        }

        private void share(Uri uri) {
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                // Without an image the share carries only the message text.
                intent.setType("text/plain");
            }
            try {
                openIntent(context, packageUri, intent);
            } catch (ActivityNotFoundException e) {
                Timber.e(e, "Cannot open intent with Extra stream");
            }
        }

        @Override
        protected void onPostExecute(File file) {
            Uri uri;
            if (file == null) {
                uri = null;
            } else {
                // FileProvider throws IllegalArgumentException unless the file lies under a path
                // configured for this authority; ImageFileProvider then reports the URI as
                // image/jpg.
                uri = FileProvider.getUriForFile(
                        context, context.getPackageName() + ".imageFileProvider", file);
            }
            share(uri);
        }
    }
}
