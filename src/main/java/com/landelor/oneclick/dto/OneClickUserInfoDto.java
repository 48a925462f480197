/*
 * Immutable user-info payload that wraps a single User, whose fields Gson reads from JSON.
 */
package com.landelor.oneclick.dto;

import com.google.gson.annotations.SerializedName;

public class OneClickUserInfoDto {

    public static class User {

        /**
         * The JSON key is "adresse" rather than the field name; by default the other fields use
         * their Java names as keys.
         */
        @SerializedName("adresse")
        public final String address;

        public final String name;

        public final String email;

        public final String cbName;

        /**
         * Both URLs are kept as strings here, unlike the URL values passed to the user-info
         * callback.
         */
        public final String ordersUrl;

        public final String modifyUrl;

        public User(String address, String name, String email, String cbName, String ordersUrl, String modifyUrl) {
            this.address = address;
            this.name = name;
            this.email = email;
            this.cbName = cbName;
            this.ordersUrl = ordersUrl;
            this.modifyUrl = modifyUrl;
        }
    }

    public final User user;

    public OneClickUserInfoDto(User user) {
        this.user = user;
    }
}
