/*
 * Read-only view of a push message: title, body, visibility, ringtone mode, vibration flag and
 * category, with enums fixing each setting's allowed values.
 */
package com.landelor.gcm.payload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Payload {
    public enum ACTION {
        SHARE,
        COUPON,
        DRIVETOAPP,
    }

    public enum VISIBILITY {
        SECRET,
        PUBLIC,
        PRIVATE,
    }

    public enum RINGTONE {
        DEFAULT,
        MUTE,
        CUSTOM,
    }

    public enum CATEGORY {
        RECOMMENDATION,
        PROMO,
    }

    /**
     * Title is the only object getter allowed to return null, so callers must handle its absence.
     */
    @Nullable
    public String getTitle();

    @NonNull
    String getBody();

    @NonNull
    VISIBILITY getVisibility();

    @NonNull
    RINGTONE getRingtone();

    boolean isVibrate();

    @NonNull
    CATEGORY getCategory();
}
