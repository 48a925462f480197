/*
 * Keeps one callback per object class. When a call-to-action button is clicked for an object, the
 * click is first offered to the app-wide ActionInterceptor from the application config, and the
 * class's callback runs only if the interceptor did not consume it.
 */
package com.landelor.core.internal.register;

import android.app.Activity;

import com.landelor.core.CoreApplication;
import com.landelor.core.internal.ActionInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that registers action on click on a cta button related to a Dto
 */
public class CallToActionButtonActionRegister<T> {

    /**
     * Keyed by exact runtime class: registering a class again replaces its callback, and a
     * subclass instance finds no entry.
     */
    Map<Class<T>, CallToActionCallback> actionRegisters = new HashMap<>();

    public final void registerActionCallback(Class<T> object, CallToActionCallback callback) {
        actionRegisters.put(object, callback);
    }

    public final void buttonClicked(T object, Activity context) {
        // Lookup uses the object's runtime class, so the object must not be null.
        CallToActionCallback<T> callback = actionRegisters.get(object.getClass());

        boolean intercepted = false;
        ActionInterceptor actionInterceptor =
            CoreApplication.from(context).appConfig.actionInterceptor;
        if (actionInterceptor != null) {
            intercepted = actionInterceptor.interceptCallToActionButtonClicked(context);
        }
        // With no callback registered the click simply does nothing.
        if (!intercepted) {
            if (callback != null) {
                callback.clickOnCallToAction(context, object);
            }
        }
    }
}
