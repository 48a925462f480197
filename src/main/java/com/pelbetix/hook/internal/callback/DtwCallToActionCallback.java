/*
 * Opens WebviewActivity for a clicked DTW offer and tells it whether the click came from
 * FavoriteActivity. The cast throws if the object is not a DtwOffer.
 */
package com.pelbetix.hook.internal.callback;

import android.app.Activity;

import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.ui.FavoriteActivity;
import com.pelbetix.hook.ui.WebviewActivity;
import com.landelor.core.internal.register.CallToActionCallback;

/**
 * Opens the web view when a DTW offer is clicked
 */
public class DtwCallToActionCallback implements CallToActionCallback {
    @Override
    public final void clickOnCallToAction(Activity activity, Object offer) {
        WebviewActivity.startForResult(activity, (DtwOffer) offer, activity instanceof FavoriteActivity);
    }
}
