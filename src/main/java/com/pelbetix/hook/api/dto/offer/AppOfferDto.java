/*
 * Offer of type "app", adding the Android store link read from the JSON key store_android.
 */
package com.pelbetix.hook.api.dto.offer;

import com.google.gson.annotations.SerializedName;

public class AppOfferDto extends OfferDto {
    @SerializedName("store_android")
    private String storeUrl;

    public String getStoreUrl() {
        return storeUrl;
    }
}
