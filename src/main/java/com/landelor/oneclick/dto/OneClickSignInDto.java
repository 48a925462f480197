/*
 * Immutable sign-in result: the user id and token pair, plus a URL string for fetching user
 * details.
 */
package com.landelor.oneclick.dto;

public class OneClickSignInDto {

    public static class UserInfos {

        public final String userId;

        public final String userToken;

        public UserInfos(String userId, String userToken) {
            this.userId = userId;
            this.userToken = userToken;
        }
    }

    /**
     * The id and token are nested together, kept apart from the user-info URL.
     */
    public final UserInfos userInfos;

    public final String userInfosUrl;

    public OneClickSignInDto(UserInfos userInfos, String userInfosUrl) {
        this.userInfos = userInfos;
        this.userInfosUrl = userInfosUrl;
    }
}
