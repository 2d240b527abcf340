package com.termux.shared;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }
        public static int extraKeysButtonActiveBackgroundColor = 2130969065;
        public static int extraKeysButtonActiveTextColor = 2130969066;
        public static int extraKeysButtonBackgroundColor = 2130969067;
        public static int extraKeysButtonTextColor = 2130969068;
    }

    public static final class color {

        private color() {
        }
        public static int background_markdown_code_block = 2131099680;
        public static int background_markdown_code_inline = 2131099681;
        public static int black = 2131099684;
        public static int blue_link_dark = 2131099685;
        public static int blue_link_light = 2131099686;
        public static int grey_200 = 2131099789;
        public static int grey_400 = 2131099790;
        public static int grey_500 = 2131099791;
        public static int grey_800 = 2131099792;
        public static int grey_900 = 2131099793;
        public static int red_400 = 2131100473;
        public static int red_800 = 2131100474;
        public static int red_error = 2131100475;
        public static int red_error_link = 2131100476;
        public static int white = 2131100499;
    }

    public static final class dimen {

        private dimen() {
        }
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int content_padding = 2131165279;
        public static int content_padding_double = 2131165280;
        public static int content_padding_half = 2131165281;
        public static int content_padding_triple = 2131165282;
    }

    public static final class drawable {

        private drawable() {
        }
        public static int ic_copy = 2131230890;
        public static int ic_error_notification = 2131230891;
        public static int ic_info = 2131230893;
        public static int ic_settings = 2131230912;
        public static int ic_share = 2131230913;
    }

    public static final class id {

        private id() {
        }
        public static int code_text_view = 2131362000;
        public static int default_text_view = 2131362035;
        public static int dialog_message = 2131362044;
        public static int dialog_title = 2131362045;
        public static int menu_item_cancel = 2131362172;
        public static int menu_item_copy_report = 2131362173;
        public static int menu_item_copy_text = 2131362174;
        public static int menu_item_save_report_to_file = 2131362175;
        public static int menu_item_share_report = 2131362176;
        public static int menu_item_share_text = 2131362177;
        public static int partial_primary_toolbar = 2131362308;
        public static int recycler_view = 2131362329;
        public static int text_io_horizontal_scroll_view = 2131362429;
        public static int text_io_label = 2131362430;
        public static int text_io_label_separator = 2131362431;
        public static int text_io_nested_scroll_view = 2131362432;
        public static int text_io_text = 2131362433;
        public static int text_io_text_character_usage = 2131362434;
        public static int text_io_text_linear_layout = 2131362435;
        public static int toolbar = 2131362447;
        public static int toolbar_container = 2131362448;
    }

    public static final class layout {

        private layout() {
        }
        public static int activity_report = 2131558431;
        public static int activity_text_io = 2131558432;
        public static int dialog_show_message = 2131558741;
        public static int markdown_adapter_node_code_block = 2131559051;
        public static int markdown_adapter_node_default = 2131559052;
        public static int partial_primary_toolbar = 2131559105;
    }

    public static final class menu {

        private menu() {
        }
        public static int menu_report = 2131689473;
        public static int menu_text_io = 2131689474;
    }

    public static final class raw {

        private raw() {
        }
        public static int apt_info_script = 2131886080;
        public static int bell = 2131886081;
        public static int keep = 2131886083;
    }

    public static final class string {

        private string() {
        }
        public static int action_cancel = 2131951688;
        public static int action_copy = 2131951689;
        public static int action_disable_launcher_icon = 2131951691;
        public static int action_enable_launcher_icon = 2131951692;
        public static int action_no = 2131951695;
        public static int action_save_to_file = 2131951697;
        public static int action_share = 2131951698;
        public static int action_yes = 2131951699;
        public static int error_allow_external_apps_ungranted = 2131953500;
        public static int error_app_not_installed_or_disabled_warning = 2131953501;
        public static int error_attempted_to_ask_for_permissions_not_requested = 2131953502;
        public static int error_attempted_to_check_for_permissions_not_requested = 2131953503;
        public static int error_disable_component_failed = 2131953505;
        public static int error_display_over_other_apps_permission_not_granted = 2131953506;
        public static int error_enable_component_failed = 2131953507;
        public static int error_exception_received_while_executing_app_shell_command = 2131953508;
        public static int error_exception_received_while_executing_termux_session_command = 2131953509;
        public static int error_executable_unset = 2131953510;
        public static int error_execution_cancelled = 2131953511;
        public static int error_failed_to_execute_app_shell_command = 2131953512;
        public static int error_failed_to_execute_termux_session_command = 2131953513;
        public static int error_failed_to_request_permissions = 2131953514;
        public static int error_get_component_state_failed = 2131953515;
        public static int error_get_package_context_failed_help_url_message = 2131953516;
        public static int error_get_package_context_failed_message = 2131953517;
        public static int error_get_package_context_failed_title = 2131953518;
        public static int error_has_not_requested_legacy_external_storage = 2131953519;
        public static int error_sending_sigkill_to_process = 2131953524;
        public static int error_termux_app_package_context_not_accessible = 2131953525;
        public static int error_termux_prefix_dir_path_not_accessible = 2131953526;
        public static int log_level_debug = 2131954366;
        public static int log_level_normal = 2131954367;
        public static int log_level_off = 2131954368;
        public static int log_level_title = 2131954369;
        public static int log_level_unknown = 2131954370;
        public static int log_level_value = 2131954371;
        public static int log_level_verbose = 2131954372;
        public static int message_sudo_please_grant_permissions = 2131955070;
        public static int msg_directory_absolute_path = 2131955222;
        public static int msg_disabling_launcher_icon = 2131955223;
        public static int msg_enabling_launcher_icon = 2131955224;
        public static int msg_file_saved_successfully = 2131955225;
        public static int msg_report_issue = 2131955226;
        public static int msg_report_truncated = 2131955227;
        public static int msg_requires_dump_and_package_usage_stats_permissions = 2131955228;
        public static int msg_storage_permission_granted_on_request = 2131955229;
        public static int msg_storage_permission_not_granted = 2131955230;
        public static int msg_storage_permission_not_granted_on_request = 2131955231;
        public static int msg_termux_app_required_by_app = 2131955232;
        public static int setting_launcher_icon_enabled_off = 2131956660;
        public static int setting_launcher_icon_enabled_on = 2131956661;
        public static int setting_launcher_icon_title = 2131956662;
        public static int title_open_url_with = 2131957778;
        public static int title_report_text = 2131957779;
        public static int title_share_with = 2131957780;
    }

    public static final class style {

        private style() {
        }
        public static int BaseDialog_Message_Text_Dark = 2132017440;
        public static int BaseDialog_Message_Text_Light = 2132017441;
        public static int BaseDialog_Title_Panel = 2132017442;
        public static int TextAppearance_Widget_BaseToolbar_Subtitle = 2132017714;
        public static int TextAppearance_Widget_BaseToolbar_Title = 2132017715;
        public static int ThemeOverlay_BaseDialog_DayNight = 2132017843;
        public static int ThemeOverlay_BaseDialog_Light = 2132017844;
        public static int ThemeOverlay_MessageDialog_DayNight = 2132017950;
        public static int Theme_BaseActivity_DayNight_DarkActionBar = 2132017738;
        public static int Theme_BaseActivity_DayNight_NoActionBar = 2132017739;
        public static int Theme_BaseActivity_Light_DarkActionBar = 2132017740;
        public static int Theme_BaseActivity_Light_NoActionBar = 2132017741;
        public static int Theme_MarkdownViewActivity_DayNight = 2132017749;
        public static int Theme_MarkdownViewActivity_Light = 2132017750;
        public static int Theme_MediaViewActivity_DayNight = 2132017828;
        public static int Theme_MediaViewActivity_Light = 2132017829;
        public static int ViewDivider = 2132017951;
    }
}
