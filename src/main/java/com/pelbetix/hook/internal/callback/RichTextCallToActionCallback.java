/*
 * Opens WebviewActivity for a clicked rich text offer and tells it whether the click came from
 * FavoriteActivity. The cast throws if the object is not a RichTextOffer.
 */
package com.pelbetix.hook.internal.callback;

import android.app.Activity;

import com.pelbetix.hook.model.offer.RichTextOffer;
import com.pelbetix.hook.ui.FavoriteActivity;
import com.pelbetix.hook.ui.WebviewActivity;
import com.landelor.core.internal.register.CallToActionCallback;

/**
 * Opens the web view when a Rich text offer is clicked
 */
public class RichTextCallToActionCallback implements CallToActionCallback {
    @Override
    public final void clickOnCallToAction(Activity activity, Object offer) {
        WebviewActivity.startForResult(activity, (RichTextOffer) offer, activity instanceof FavoriteActivity);
    }
}
