package com.landelor.api;

public final class R {

    public static final class integer {

        public static final int api_request_timeout_seconds = 2131492868;

        public static final int glide_request_timeout_seconds = 2131492870;

        public static final int google_play_services_version = 2131492871;
    }
}
