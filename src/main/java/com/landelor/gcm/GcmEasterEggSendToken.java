/*
 * Click listener that, after ten taps on a view, opens an email draft carrying the stored GCM
 * token together with the app's name and version.
 */
package com.landelor.gcm;

import android.content.Context;
import android.view.View;

import com.landelor.core.tool.AppTool;
import com.landelor.core.tool.IntentTool;

import timber.log.Timber;

public class GcmEasterEggSendToken implements View.OnClickListener {
    /**
     * Number of taps needed to open the email.
     */
    private final int total = 10;

    private int counter = 0;

    private Context context;
    private GcmSharedPreferences preferences;

    public GcmEasterEggSendToken(final Context context, final GcmSharedPreferences pref) {
        this.context = context;
        this.preferences = pref;
    }

    @Override
    public void onClick(View v) {
        // Taps are counted per listener instance and reset to zero when the count reaches total,
        // so taps 10, 20 and 30 each open the email.
        counter++;

        Timber.i("Easter Egg counter %d/%d", counter, total);

        if (counter == total) {
            counter = 0;
            // Empty string when no token has been saved yet; the draft is still opened.
            String registrationId = preferences.getGcmToken();
            IntentTool.openEmailIntent(
                    context,
                    context.getString(R.string.lib_email_easter_egg_contact),
                    context.getString(R.string.lib_email_easter_egg_subject),
                    String.format(
                            context.getString(R.string.lib_email_easter_egg_body),
                            registrationId,
                            AppTool.getAppName(context),
                            AppTool.getVersionName(context),
                            AppTool.getVersionCode(context)
                    )
            );
        }
    }
}
