package com.seltero.na;

public final class R {

    private R() {
    }

    public static final class color {
        public static int background_all = 2131099692;
        public static int black = 2131099697;
        public static int blue = 2131099698;
        public static int home_button_color = 2131099805;
        public static int ic_launcher_background = 2131099806;
        public static int offwhite = 2131100502;
        public static int primary = 2131100503;
        public static int primaryVariant = 2131100504;
        public static int sec_text_color = 2131100515;
        public static int teal_200 = 2131100526;
        public static int teal_700 = 2131100527;
        public static int transparent_color = 2131100530;
        public static int video_progress = 2131100531;
        public static int white = 2131100532;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131166070;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_navigate_next_24 = 2131230899;
        public static int baseline_refresh_24 = 2131230900;
        public static int contact_us = 2131230984;
        public static int custum_layout_player = 2131230985;
        public static int custum_main_button = 2131230986;
        public static int custum_main_button_selected = 2131230987;
        public static int dmca = 2131230993;
        public static int empty_folder = 2131230994;
        public static int exo_button_selector = 2131230995;
        public static int exo_selected = 2131231056;
        public static int exo_unselected = 2131231079;
        public static int footbal = 2131231080;
        public static int ic_fullscreen_expand = 2131231097;
        public static int ic_fullscreen_shrink = 2131231098;
        public static int ic_launcher_background = 2131231132;
        public static int ic_launcher_foreground = 2131231133;
        public static int instagram = 2131231287;
        public static int live = 2131231338;
        public static int main_button_selector = 2131231350;
        public static int nba = 2131231427;
        public static int outline_cast_24 = 2131231440;
        public static int outline_picture_in_picture_alt_24 = 2131231441;
        public static int outline_video_settings_24 = 2131231442;
        public static int resise_mode = 2131231484;
        public static int share = 2131231485;
        public static int social = 2131231486;
        public static int splash_icon = 2131231487;
        public static int telegram = 2131231488;
        public static int top_icon = 2131231492;
        public static int tv_banner = 2131231493;
        public static int twitter = 2131231494;
        public static int ufc = 2131231495;

        private drawable() {
        }
    }

    public static final class id {
        public static int bannerAdContainer = 2131427448;
        public static int contactUs = 2131427545;
        public static int dmca = 2131427608;
        public static int exo_content_frame = 2131428282;
        public static int exo_ffwd_with_amount = 2131428283;
        public static int exo_fullscreen = 2131428284;
        public static int exo_next = 2131428285;
        public static int exo_play_pause = 2131428286;
        public static int exo_prev = 2131428287;
        public static int exo_rew_with_amount = 2131428288;
        public static int exo_settings = 2131428289;
        public static int exo_subtitle = 2131428290;
        public static int footBalIV = 2131427710;
        public static int footbal = 2131427711;
        public static int imageView = 2131427773;
        public static int insta = 2131427785;
        public static int liveImage = 2131427840;
        public static int matchDesc = 2131427853;
        public static int mediaRouteButton = 2131427885;
        public static int media_route_menu_item = 2131427890;
        public static int nba = 2131428003;
        public static int nbaIV = 2131428004;
        public static int noItemsFound = 2131428008;
        public static int playerView = 2131428051;
        public static int privacy = 2131428057;
        public static int progressbar = 2131428061;
        public static int recycleView = 2131428065;
        public static int refresh = 2131428066;
        public static int requestPip = 2131428067;
        public static int resize = 2131428068;
        public static int serverDesc = 2131428128;
        public static int share = 2131428129;
        public static int startingTime = 2131428167;
        public static int telegram = 2131428195;
        public static int title = 2131428219;
        public static int track_selection_dialog_cancel_button = 2131428234;
        public static int track_selection_dialog_ok_button = 2131428235;
        public static int track_selection_dialog_tab_layout = 2131428236;
        public static int track_selection_dialog_view_pager = 2131428237;
        public static int twitter = 2131428248;
        public static int ufc = 2131428249;
        public static int ufcIV = 2131428250;
        public static int webView = 2131428269;
        public static int youtube = 2131428281;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_contact_us = 2131623964;
        public static int activity_main = 2131623965;
        public static int activity_matches = 2131623966;
        public static int activity_player = 2131623967;
        public static int activity_servers_list = 2131623968;
        public static int activity_splash = 2131623969;
        public static int activity_web_view_player = 2131623970;
        public static int cast_button_layout = 2131623974;
        public static int exo_contoler_layout_my = 2131623999;
        public static int matches_item_layout = 2131624076;
        public static int servers_item_layout = 2131624176;
        public static int track_selection_dialog = 2131624178;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131755008;
        public static int matches_menu = 2131755009;
        public static int player_menu = 2131755011;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131820544;
        public static int ic_launcher_foreground = 2131820545;
        public static int ic_launcher_round = 2131820546;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2132017180;
        public static int cast_failed = 2132017213;
        public static int categories = 2132017249;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017254;
        public static int contact_us = 2132017273;
        public static int default_notification_channel_id = 2132017275;
        public static int default_web_client_id = 2132017276;
        public static int dmca = 2132017277;
        public static int dns_warning = 2132017278;
        public static int error_cleartext_not_permitted = 2132017280;
        public static int error_drm_unsupported_before_api_18 = 2132017281;
        public static int error_drm_unsupported_scheme = 2132017282;
        public static int error_generic = 2132017283;
        public static int error_instantiating_decoder = 2132017285;
        public static int error_no_decoder = 2132017286;
        public static int error_no_secure_decoder = 2132017287;
        public static int error_querying_decoders = 2132017288;
        public static int error_unsupported_audio = 2132017289;
        public static int error_unsupported_video = 2132017290;
        public static int exit = 2132017291;
        public static int exo_track_selection_title_audio = 2132017340;
        public static int exo_track_selection_title_text = 2132017341;
        public static int exo_track_selection_title_video = 2132017342;
        public static int footbal = 2132017355;
        public static int gcm_defaultSenderId = 2132017356;
        public static int google_api_key = 2132017357;
        public static int google_app_id = 2132017358;
        public static int google_crash_reporting_api_key = 2132017359;
        public static int google_storage_bucket = 2132017360;
        public static int instagram = 2132017363;
        public static int nba = 2132017532;
        public static int network_error = 2132017533;
        public static int network_error_desc = 2132017534;
        public static int next = 2132017535;
        public static int no_items_found = 2132017536;
        public static int player_error = 2132017555;
        public static int previous = 2132017556;
        public static int privacy_policy = 2132017557;
        public static int project_id = 2132017558;
        public static int root_detected = 2132017559;
        public static int root_detected_desc = 2132017560;
        public static int server = 2132017572;
        public static int share = 2132017573;
        public static int share_message = 2132017574;
        public static int telegram = 2132017578;
        public static int title_activity_splash = 2132017579;
        public static int track_selection_title = 2132017580;
        public static int twitter = 2132017581;
        public static int ufc = 2132017582;
        public static int unexpected_intent_action = 2132017583;
        public static int unity_banner_ad = 2132017584;
        public static int unity_interstial_ad = 2132017585;
        public static int unity_rewarded_ad = 2132017586;
        public static int update_available = 2132017587;
        public static int update_now = 2132017588;
        public static int update_text = 2132017589;
        public static int version_code_text = 2132017590;
        public static int wait_for_match = 2132017591;
        public static int warning = 2132017592;
        public static int warning_description = 2132017593;
        public static int youtube = 2132017605;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_Sports = 2132082802;
        public static int ExoStyledControls = 2132082986;
        public static int ExoStyledControls_Button = 2132082987;
        public static int ExoStyledControls_Button_Bottom = 2132082988;
        public static int MyActionBar = 2132083031;
        public static int MyActionBarTabText = 2132083033;
        public static int MyActionBar_TitleTextStyle = 2132083032;
        public static int Theme_Sports = 2132083420;
        public static int TrackSelectionDialogThemeOverlay = 2132083536;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132279296;
        public static int data_extraction_rules = 2132279297;
        public static int default_remote_config = 2132279298;

        private xml() {
        }
    }
}
