package com.selvemex.openhouse.feature;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int activity_open_house = 2131558430;
        public static int activity_advanced_ui = 2131558428;
        public static int activity_component_web = 2131558429;

        public static int item_workspace_sidebar = 2131559045;
        public static int view_page_refresh_drawer = 2131559681;

        private layout() {
        }
    }

    public static final class id {
        public static int oh_workspace_apps = 2131362282;
        public static int oh_top_bar = 2131362273;
        public static int oh_top_bar_bubble = 2131362274;
        public static int oh_top_open_browser = 2131362279;
        public static int oh_top_desktop = 2131362278;
        public static int oh_top_close_page = 2131362275;
        public static int oh_top_page_actions = 2131362280;
        public static int oh_top_return_small_app = 2131362281;
        public static int oh_top_control = 2131362277;
        public static int oh_top_collapse = 2131362276;
        public static int oh_title = 2131362271;
        public static int oh_title_group = 2131362272;
        public static int oh_set_current_home = 2131362269;
        public static int oh_setup_attention = 2131362270;
        public static int oh_page_refresh_drawer = 2131362266;
        public static int oh_open_drawer = 2131362263;
        public static int oh_nav_terminal = 2131362261;
        public static int oh_nav_settings = 2131362260;
        public static int oh_nav_service = 2131362259;
        public static int oh_nav_files = 2131362258;
        public static int oh_nav_desktop = 2131362257;
        public static int oh_edition = 2131362256;
        public static int oh_drawer = 2131362255;
        public static int oh_done_editing = 2131362254;
        public static int oh_content = 2131362253;
        public static int oh_component_web_title = 2131362252;
        public static int oh_component_web_status = 2131362251;
        public static int oh_component_web_return_small_app = 2131362250;
        public static int oh_component_web_page_actions = 2131362249;
        public static int oh_component_web_overlay_host = 2131362248;
        public static int oh_component_web_modes = 2131362247;
        public static int oh_component_web_maintenance = 2131362246;
        public static int oh_component_web_host = 2131362245;
        public static int oh_component_web_error_title = 2131362244;
        public static int oh_component_web_error_detail = 2131362243;
        public static int oh_component_web_drawer = 2131362242;
        public static int oh_component_web_desktop = 2131362241;
        public static int oh_component_web_copy = 2131362240;
        public static int oh_component_web_control = 2131362239;
        public static int oh_component_web_content = 2131362238;
        public static int oh_component_web_close = 2131362237;
        public static int oh_close_drawer = 2131362236;
        public static int oh_advanced_webview = 2131362235;
        public static int oh_advanced_title = 2131362234;
        public static int oh_advanced_status = 2131362233;
        public static int oh_advanced_retry = 2131362232;
        public static int oh_advanced_refresh = 2131362231;
        public static int oh_advanced_error_panel = 2131362230;
        public static int oh_advanced_detail = 2131362229;
        public static int oh_advanced_back = 2131362228;
        public static int workspace_item_status = 2131362483;
        public static int workspace_item_power = 2131362482;
        public static int workspace_item_pin = 2131362481;
        public static int workspace_item_button = 2131362480;
        public static int oh_navigation_drawer = 2131362262;
        public static int oh_page_host = 2131362264;
        public static int oh_page_refresh_normal = 2131362268;
        public static int oh_page_refresh_force = 2131362267;
        public static int oh_page_refresh_close = 2131362265;

        private id() {
        }
    }

    public static final class color {
        public static int oh_surface = 2131100459;
        public static int oh_panel = 2131100458;
        public static int oh_danger = 2131100457;
        public static int oh_border = 2131100456;
        public static int oh_attention = 2131100455;
        public static int oh_accent_soft = 2131100454;
        public static int oh_accent = 2131100453;
        public static int oh_text = 2131100460;
        public static int oh_text_secondary = 2131100461;

        private color() {
        }
    }

    public static final class drawable {
        public static int oh_icon_background = 2131230996;
        public static int oh_ic_window = 2131230995;
        public static int oh_ic_pin = 2131230993;
        public static int oh_ic_power = 2131230994;
        public static int oh_ic_page_actions = 2131230992;
        public static int oh_ic_menu = 2131230991;
        public static int oh_ic_close = 2131230990;
        public static int oh_floating_chrome_background = 2131230989;
        public static int oh_button_background = 2131230988;

        private drawable() {
        }
    }

    public static final class string {
        public static int oh_about_version = 2131955463;
        public static int oh_about_version_unknown = 2131955464;
        public static int oh_about_repositories = 2131955462;
        public static int oh_about_product_name = 2131955461;
        public static int oh_about_open_link_failed = 2131955460;
        public static int oh_about_environment_external = 2131955459;
        public static int oh_about_environment_embedded = 2131955458;
        public static int oh_about_environment = 2131955457;
        public static int oh_about_edition_native = 2131955456;
        public static int oh_about_edition_all_in_one = 2131955455;
        public static int oh_about_edition = 2131955454;
        public static int oh_about_description = 2131955453;
        public static int oh_about_apk_repository = 2131955452;
        public static int oh_about_acknowledgements = 2131955451;
        public static int oh_about = 2131955450;
        public static int oh_workspace_connecting = 2131955537;
        public static int oh_web_pages = 2131955536;
        public static int oh_view_manual = 2131955535;
        public static int oh_terminal = 2131955534;
        public static int oh_system = 2131955533;
        public static int oh_sidebar = 2131955532;
        public static int oh_setup_attention_resource_update = 2131955531;
        public static int oh_setup_attention_generic = 2131955530;
        public static int oh_setup_attention_first_install = 2131955529;
        public static int oh_settings = 2131955528;
        public static int oh_set_current_home = 2131955527;
        public static int oh_service_control = 2131955526;
        public static int oh_return_to_small_app = 2131955525;
        public static int oh_retry = 2131955524;
        public static int oh_resolver_sources = 2131955523;
        public static int oh_repair = 2131955522;
        public static int oh_remind_next_time = 2131955521;
        public static int oh_refresh_online_pages = 2131955520;
        public static int oh_refresh = 2131955519;
        public static int oh_permissions = 2131955518;
        public static int oh_page_actions_content_description = 2131955517;
        public static int oh_page_actions = 2131955516;
        public static int oh_open_modes = 2131955515;
        public static int oh_open_last_floating = 2131955514;
        public static int oh_open_in_browser = 2131955513;
        public static int oh_open_host_settings = 2131955512;
        public static int oh_open_floating = 2131955511;
        public static int oh_modes = 2131955510;
        public static int oh_menu = 2131955509;
        public static int oh_manual_settings_title = 2131955508;
        public static int oh_manual_picker_message = 2131955507;
        public static int oh_manual_online = 2131955506;
        public static int oh_manual_offline = 2131955505;
        public static int oh_manual_hint_toggle = 2131955504;
        public static int oh_manual_hint = 2131955503;
        public static int oh_manage_custom_pages = 2131955502;
        public static int oh_maintenance = 2131955501;
        public static int oh_force_refresh = 2131955500;
        public static int oh_first_install_incomplete_title = 2131955499;
        public static int oh_first_install_incomplete_message = 2131955498;
        public static int oh_files = 2131955497;
        public static int oh_expand_toolbar = 2131955496;
        public static int oh_edition_native = 2131955495;
        public static int oh_edition_all_in_one = 2131955494;
        public static int oh_do_not_remind = 2131955493;
        public static int oh_desktop = 2131955492;
        public static int oh_daily_apps = 2131955491;
        public static int oh_current_page = 2131955490;
        public static int oh_copy_address = 2131955489;
        public static int oh_control = 2131955488;
        public static int oh_component_web_unavailable_detail = 2131955487;
        public static int oh_component_web_unavailable = 2131955486;
        public static int oh_component_web_no_address = 2131955485;
        public static int oh_component_web_missing_endpoint = 2131955484;
        public static int oh_component_web_address = 2131955478;
        public static int oh_component_web_invalid = 2131955483;
        public static int oh_component_web_external_failed = 2131955482;
        public static int oh_component_web_disconnected = 2131955481;
        public static int oh_component_web_connecting = 2131955480;
        public static int oh_component_web_connected = 2131955479;
        public static int oh_collapse = 2131955477;
        public static int oh_closed_web_pages = 2131955476;
        public static int oh_close_page = 2131955475;
        public static int oh_close = 2131955474;
        public static int oh_browser_open_failed_copied = 2131955473;
        public static int oh_basic = 2131955472;
        public static int oh_back = 2131955471;
        public static int oh_app_name = 2131955470;
        public static int oh_advanced_loading = 2131955469;
        public static int oh_advanced_failed = 2131955468;
        public static int oh_advanced = 2131955467;
        public static int oh_address_copied = 2131955466;
        public static int oh_add_web_page = 2131955465;

        private string() {
        }
    }

    public static final class style {
        public static int OhDrawerButton = 2132017500;
        public static int Theme_OpenHouseFeature = 2132017831;

        private style() {
        }
    }
}
