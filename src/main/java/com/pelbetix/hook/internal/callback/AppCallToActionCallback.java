package com.pelbetix.hook.internal.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.model.offer.AppOffer;
import com.landelor.core.internal.register.CallToActionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Opens the store page when an App offer is clicked.
 */
public class AppCallToActionCallback implements CallToActionCallback {
    @Override
    public final void clickOnCallToAction(final Activity activity, Object offerObj) {
        // The cast throws ClassCastException if the clicked object is not an AppOffer.
        AppOffer offer = (AppOffer) offerObj;
        String storeUrl = offer.appOfferDto.getStoreUrl();
        if (storeUrl != null) {
            if (storeUrl.startsWith("market://")) {
                openIntent(activity, storeUrl);
            } else {
                // Resolve the final store URL before opening it
                HookApplication.getApi().getAppAbsoluteUrl(storeUrl).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // raw().request() is the last request OkHttp sent after following
                        // redirects, so its URL is the resolved location. It is opened whatever
                        // the HTTP status was.
                        String urlString = response.raw().request().url().toString();
                        openIntent(activity, urlString);
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        Timber.e(throwable, "Cannot load app Url");
                    }
                });
            }
        }
    }

    static void openIntent(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // startActivity throws ActivityNotFoundException if no installed app handles the URL.
        activity.startActivity(intent);
    }
}
