/*
 * Gson-mapped holder for the server's current date-time and the terms-of-service URL read from the
 * JSON key cgv_url. Both stay null when the key is absent.
 */
package com.pelbetix.hook.api.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TokenDto implements Serializable {
    @SerializedName("current_datetime")
    private Date currentDatetime;

    @SerializedName("cgv_url")
    private String tosUrl;

    public Date getCurrentDatetime() {
        return currentDatetime;
    }

    public String getTosUrl() {
        return tosUrl;
    }
}
