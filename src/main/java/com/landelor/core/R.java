package com.landelor.core;

public final class R {

    public static final class integer {
        public static final int glide_request_timeout_seconds=0x7f0c0006;
        public static final int google_play_services_version=0x7f0c0007;
    }
    public static final class string {
        public static final int app_name=0x7f08004a;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f08004c;
        public static final int auth_google_play_services_client_google_display_name=0x7f08004d;
        public static final int com_facebook_image_download_unknown_error=0x7f080013;
        public static final int com_facebook_internet_permission_error_message=0x7f080014;
        public static final int com_facebook_internet_permission_error_title=0x7f080015;
        public static final int com_facebook_like_button_liked=0x7f080016;
        public static final int com_facebook_like_button_not_liked=0x7f080017;
        public static final int com_facebook_loading=0x7f080018;
        public static final int com_facebook_loginview_cancel_action=0x7f080019;
        public static final int com_facebook_loginview_log_in_button=0x7f08001a;
        public static final int com_facebook_loginview_log_in_button_long=0x7f08001b;
        public static final int com_facebook_loginview_log_out_action=0x7f08001c;
        public static final int com_facebook_loginview_log_out_button=0x7f08001d;
        public static final int com_facebook_loginview_logged_in_as=0x7f08001e;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f08001f;
        public static final int com_facebook_send_button_text=0x7f080020;
        public static final int com_facebook_share_button_text=0x7f080021;
        public static final int com_facebook_tooltip_default=0x7f080022;
        public static final int common_google_play_services_api_unavailable_text=0x7f080023;
        public static final int common_google_play_services_enable_button=0x7f080024;
        public static final int common_google_play_services_enable_text=0x7f080025;
        public static final int common_google_play_services_enable_title=0x7f080026;
        public static final int common_google_play_services_install_button=0x7f080027;
        public static final int common_google_play_services_install_text_phone=0x7f080028;
        public static final int common_google_play_services_install_text_tablet=0x7f080029;
        public static final int common_google_play_services_install_title=0x7f08002a;
        public static final int common_google_play_services_invalid_account_text=0x7f08002b;
        public static final int common_google_play_services_invalid_account_title=0x7f08002c;
        public static final int common_google_play_services_network_error_text=0x7f08002d;
        public static final int common_google_play_services_network_error_title=0x7f08002e;
        public static final int common_google_play_services_notification_ticker=0x7f08002f;
        public static final int common_google_play_services_restricted_profile_text=0x7f080030;
        public static final int common_google_play_services_restricted_profile_title=0x7f080031;
        public static final int common_google_play_services_sign_in_failed_text=0x7f080032;
        public static final int common_google_play_services_sign_in_failed_title=0x7f080033;
        public static final int common_google_play_services_unknown_issue=0x7f080034;
        public static final int common_google_play_services_unsupported_text=0x7f080035;
        public static final int common_google_play_services_unsupported_title=0x7f080036;
        public static final int common_google_play_services_update_button=0x7f080037;
        public static final int common_google_play_services_update_text=0x7f080038;
        public static final int common_google_play_services_update_title=0x7f080039;
        public static final int common_google_play_services_updating_text=0x7f08003a;
        public static final int common_google_play_services_updating_title=0x7f08003b;
        public static final int common_google_play_services_wear_update_text=0x7f08003c;
        public static final int common_open_on_phone=0x7f08003d;
        public static final int common_signin_button_text=0x7f08003e;
        public static final int common_signin_button_text_long=0x7f08003f;
        public static final int default_chooser_intent_title=0x7f080057;
        public static final int messenger_send_button_text=0x7f080040;
        public static final int package_uri_facebook=0x7f080078;
        public static final int package_uri_instagram=0x7f080079;
        public static final int package_uri_twitter=0x7f08007a;
        public static final int tool_intent_chooser_email=0x7f080084;
    
    }

}
