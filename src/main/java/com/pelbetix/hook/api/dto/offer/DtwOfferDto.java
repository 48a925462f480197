/*
 * Offer of type "dtw", adding a site URL read from the JSON key url_site.
 */
package com.pelbetix.hook.api.dto.offer;

import com.google.gson.annotations.SerializedName;

public class DtwOfferDto extends OfferDto {
    @SerializedName("url_site")
    private String url;

    public String getUrl() {
        return url;
    }
}
