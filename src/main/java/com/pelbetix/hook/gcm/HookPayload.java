/*
 * Holds the fields of one parsed push message, which GcmListener fills in directly through package
 * access. They are exposed through the Payload getters, with category and visibility fixed. The
 * nested Builder only carries the raw strings before they are converted.
 */
package com.pelbetix.hook.gcm;

import com.landelor.gcm.payload.Payload;

/**
 * Customize payload model to intercept some data about notification
 */
public class HookPayload implements Payload {

    String title;

    String body;

    boolean vibrate;

    RINGTONE ringtone;

    /**
     * This is set only when the ringtone is CUSTOM and stays null for DEFAULT or MUTE.
     */
    String customRingtoneName;

    /**
     * This is filled from the "news" key, but no getter in this class returns it.
     */
    String offerId;

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getBody() {
        return body;
    }

    @Override
    public final RINGTONE getRingtone() {
        return ringtone;
    }

    @Override
    public final boolean isVibrate() {
        return vibrate;
    }

    @Override
    public final CATEGORY getCategory() {
        return CATEGORY.RECOMMENDATION;
    }

    @Override
    public final VISIBILITY getVisibility() {
        return VISIBILITY.PUBLIC;
    }

    /**
     * {@link HookPayload} builder
     */
    public static class Builder {
        String title;

        String body;

        String vibrate;

        String ringtone;

        String offerId;
    }
}
