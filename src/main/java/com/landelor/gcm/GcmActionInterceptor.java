package com.landelor.gcm;

/**
 * This interface allows to intercept a pushToken action and a deviceId action.
 */
public interface GcmActionInterceptor {
    /**
     * This method is called when the device id needs to be retrieve from server or from shared preferences.
     *
     * @return true when the action is intercept
     */
    boolean interceptDeviceIdAction();

    /**
     * This method is called when the GcmToken needs to be send to server.
     *
     * @return true when the action is intercept
     */
    boolean interceptPushTokenAction(final String gcmToken);
}
