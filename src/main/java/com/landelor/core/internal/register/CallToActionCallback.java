package com.landelor.core.internal.register;

import android.app.Activity;

/**
 * Callback that handle action on click on a Cta button associated to a {@link com.landelor.core.internal.Dto}
 *
 */
public interface CallToActionCallback<T> {

    /**
     * Runs only when no ActionInterceptor has consumed the click.
     */
    void clickOnCallToAction(Activity context, T object);

}
