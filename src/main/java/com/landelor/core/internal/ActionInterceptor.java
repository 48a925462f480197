package com.landelor.core.internal;

import android.app.Activity;

/**
 * Use to override the default behaviour when call to action Button is clicked.
 */
public interface ActionInterceptor {

    /**
     * Return true to consume the click, so the registered callback does not run.
     */
    boolean interceptCallToActionButtonClicked(Activity context);
    
}
