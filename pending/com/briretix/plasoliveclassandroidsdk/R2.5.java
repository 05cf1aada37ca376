package com.briretix.plasoliveclassandroidsdk;

/**
 * Every field in this file is a static final int with a constant initializer, so Java inlines its
 * value into each class that reads it at compile time. A changed number reaches already compiled
 * readers only after they are rebuilt; until then they silently keep the old number. Being
 * compile-time constants, these fields can also serve as switch case labels and annotation element
 * values. Two fields with equal values used as labels in one switch would be a duplicate-label
 * compile error, which is one reason every value across the three nested classes is distinct.
 */
public final class R2 {
    
    /**  Resource constants for the string resource type. */
    public final static class string {
        /**
         * String values start at 3698, directly after the plurals and menu values. They rise by
         * exactly one per field with no gaps, ending at 4078, so the class holds 4078 - 3698 + 1 =
         * 381 fields.
         */
        public final static int abc_action_bar_home_description = 3698;
        public final static int abc_action_bar_home_description_format = 3699;
        public final static int abc_action_bar_home_subtitle_description_format = 3700;
        public final static int abc_action_bar_up_description = 3701;
        public final static int abc_action_menu_overflow_description = 3702;
        public final static int abc_action_mode_done = 3703;
        public final static int abc_activity_chooser_view_see_all = 3704;
        public final static int abc_activitychooserview_choose_application = 3705;
        public final static int abc_capital_off = 3706;
        public final static int abc_capital_on = 3707;
        public final static int abc_font_family_body_1_material = 3708;
        public final static int abc_font_family_body_2_material = 3709;
        public final static int abc_font_family_button_material = 3710;
        public final static int abc_font_family_caption_material = 3711;
        public final static int abc_font_family_display_1_material = 3712;
        public final static int abc_font_family_display_2_material = 3713;
        public final static int abc_font_family_display_3_material = 3714;
        public final static int abc_font_family_display_4_material = 3715;
        public final static int abc_font_family_headline_material = 3716;
        public final static int abc_font_family_menu_material = 3717;
        public final static int abc_font_family_subhead_material = 3718;
        public final static int abc_font_family_title_material = 3719;
        public final static int abc_menu_alt_shortcut_label = 3720;
        public final static int abc_menu_ctrl_shortcut_label = 3721;
        public final static int abc_menu_delete_shortcut_label = 3722;
        public final static int abc_menu_enter_shortcut_label = 3723;
        public final static int abc_menu_function_shortcut_label = 3724;
        public final static int abc_menu_meta_shortcut_label = 3725;
        public final static int abc_menu_shift_shortcut_label = 3726;
        public final static int abc_menu_space_shortcut_label = 3727;
        public final static int abc_menu_sym_shortcut_label = 3728;
        public final static int abc_prepend_shortcut_label = 3729;
        public final static int abc_search_hint = 3730;
        public final static int abc_searchview_description_clear = 3731;
        public final static int abc_searchview_description_query = 3732;
        public final static int abc_searchview_description_search = 3733;
        public final static int abc_searchview_description_submit = 3734;
        public final static int abc_searchview_description_voice = 3735;
        public final static int abc_shareactionprovider_share_with = 3736;
        public final static int abc_shareactionprovider_share_with_application = 3737;
        public final static int abc_toolbar_collapse_description = 3738;
        public final static int afc = 3739;
        public final static int android_assistant = 3740;
        public final static int android_back_camera = 3741;
        public final static int android_dialog_content_network_err = 3742;
        public final static int android_front_camera = 3743;
        public final static int android_liveclass_cast = 3744;
        public final static int android_open_camera_failed = 3745;
        public final static int android_problem_upload_success = 3746;
        public final static int android_warn_permission = 3747;
        public final static int app_name = 3748;
        public final static int appbar_scrolling_view_behavior = 3749;
        public final static int available_collect = 3750;
        public final static int back = 3751;
        public final static int be_recording = 3752;
        public final static int begin = 3753;
        public final static int bottom_sheet_behavior = 3754;
        public final static int camera_close_or_open = 3755;
        public final static int cancel_forbidden_words = 3756;
        public final static int cancel_operation_sure = 3757;
        public final static int cancel_this_change = 3758;
        public final static int character_counter_content_description = 3759;
        public final static int character_counter_overflowed_content_description = 3760;
        public final static int character_counter_pattern = 3761;
        public final static int chip_text = 3762;
        public final static int class_break = 3763;
        public final static int class_delay_success = 3764;
        public final static int class_pause = 3765;
        public final static int classcode = 3766;
        public final static int clear = 3767;
        public final static int clear_member_content = 3768;
        public final static int clear_member_tip = 3769;
        public final static int clear_text_end_icon_content_description = 3770;
        public final static int close = 3771;
        public final static int collect_redpacket = 3772;
        public final static int completed = 3773;
        public final static int congratulation = 3774;
        public final static int copy_succeed = 3775;
        public final static int countdown = 3776;
        public final static int course_draft = 3777;
        public final static int course_edit = 3778;
        public final static int course_finish = 3779;
        public final static int cpu = 3780;
        public final static int crop__cancel = 3781;
        public final static int crop__done = 3782;
        public final static int crop__pick_error = 3783;
        public final static int crop__rotation = 3784;
        public final static int crop__saving = 3785;
        public final static int crop__wait = 3786;
        public final static int current_group = 3787;
        public final static int data_center = 3788;
        public final static int dice = 3789;
        public final static int disable_camera = 3790;
        public final static int disable_mic = 3791;
        public final static int disable_writing = 3792;
        public final static int disconnect_device = 3793;
        public final static int dismiss_group = 3794;
        public final static int dissolve = 3795;
        public final static int dissolve_group_content = 3796;
        public final static int dissolve_group_tip = 3797;
        public final static int draft_fail = 3798;
        public final static int draft_success = 3799;
        public final static int empty_tip = 3800;
        public final static int enable_camera = 3801;
        public final static int enable_mic = 3802;
        public final static int enable_writing = 3803;
        public final static int end_class = 3804;
        public final static int end_class_time = 3805;
        public final static int end_class_time_format = 3806;
        public final static int end_exam_tips = 3807;
        public final static int error_icon_content_description = 3808;
        public final static int exam_in_class = 3809;
        public final static int exceed_file_length_threshold = 3810;
        public final static int exceed_max_media_count = 3811;
        public final static int exceed_media_count = 3812;
        public final static int exit = 3813;
        public final static int exposed_dropdown_menu_content_description = 3814;
        public final static int fab_transformation_scrim_behavior = 3815;
        public final static int fab_transformation_sheet_behavior = 3816;
        public final static int file_download_fail = 3817;
        public final static int file_parse_fail = 3818;
        public final static int file_type_error = 3819;
        public final static int finish_class = 3820;
        public final static int forbidden_words = 3821;
        public final static int forbidden_words_all = 3822;
        public final static int general_answer_right_tip = 3823;
        public final static int general_answer_wrong_tip = 3824;
        public final static int general_cancel = 3825;
        public final static int general_congratulations_on_your_medal = 3826;
        public final static int general_exit_class = 3827;
        public final static int general_exit_liveclass = 3828;
        public final static int general_mic = 3829;
        public final static int general_myself = 3830;
        public final static int general_nupime_exam_currect_duration = 3831;
        public final static int general_nupime_exam_currect_select_answer = 3832;
        public final static int general_nupime_photos = 3833;
        public final static int general_nupime_setting = 3834;
        public final static int general_nupime_take_photos = 3835;
        public final static int general_nupime_timer_view_timer = 3836;
        public final static int general_ok = 3837;
        public final static int general_onlinemode_many = 3838;
        public final static int general_onlinemode_one = 3839;
        public final static int general_prompt = 3840;
        public final static int general_setting_camera = 3841;
        public final static int general_setting_select_camera = 3842;
        public final static int general_teacher = 3843;
        /**
         * Names are ordered by character code, not case-insensitively. 'P' (0x50) sorts before '_'
         * (0x5F), so getPoint precedes get_score, and the values follow that same order. Inserting
         * a field while keeping both the name order and the gap-free numbering shifts every later
         * value up by one, and every reader then needs recompiling.
         */
        public final static int getPoint = 3844;
        public final static int get_score = 3845;
        public final static int goon = 3846;
        public final static int goto_setting = 3847;
        public final static int group = 3848;
        public final static int group_dismissed = 3849;
        public final static int group_mode_discuss = 3850;
        public final static int group_mode_pk = 3851;
        public final static int group_setting = 3852;
        public final static int group_tips = 3853;
        public final static int has_closed = 3854;
        public final static int has_opened = 3855;
        public final static int have_a_rest = 3856;
        public final static int hide_bottom_view_on_scroll_behavior = 3857;
        public final static int hour = 3858;
        public final static int icon_content_description = 3859;
        public final static int input_lesson_topic_hint = 3860;
        public final static int inserting_now = 3861;
        public final static int integral = 3862;
        public final static int interval = 3863;
        public final static int invitecode_linkcontent = 3864;
        public final static int item_view_role_description = 3865;
        public final static int keep_class = 3866;
        public final static int kick_out_prompt = 3867;
        public final static int listener_offline = 3868;
        public final static int listener_online = 3869;
        public final static int local_file = 3870;
        public final static int lost = 3871;
        public final static int material_slider_range_end = 3872;
        public final static int material_slider_range_start = 3873;
        public final static int max_video_count = 3874;
        public final static int mic_close = 3875;
        public final static int microphone_close_or_open = 3876;
        public final static int minute = 3877;
        public final static int msg_hint_forbidden = 3878;
        public final static int msg_hint_student = 3879;
        public final static int msg_hint_teacher = 3880;
        public final static int mtrl_badge_numberless_content_description = 3881;
        public final static int mtrl_chip_close_icon_content_description = 3882;
        public final static int mtrl_exceed_max_badge_number_content_description = 3883;
        public final static int mtrl_exceed_max_badge_number_suffix = 3884;
        public final static int mtrl_picker_a11y_next_month = 3885;
        public final static int mtrl_picker_a11y_prev_month = 3886;
        public final static int mtrl_picker_announce_current_selection = 3887;
        public final static int mtrl_picker_cancel = 3888;
        public final static int mtrl_picker_confirm = 3889;
        public final static int mtrl_picker_date_header_selected = 3890;
        public final static int mtrl_picker_date_header_title = 3891;
        public final static int mtrl_picker_date_header_unselected = 3892;
        public final static int mtrl_picker_day_of_week_column_header = 3893;
        public final static int mtrl_picker_invalid_format = 3894;
        public final static int mtrl_picker_invalid_format_example = 3895;
        public final static int mtrl_picker_invalid_format_use = 3896;
        public final static int mtrl_picker_invalid_range = 3897;
        public final static int mtrl_picker_navigate_to_year_description = 3898;
        public final static int mtrl_picker_out_of_range = 3899;
        public final static int mtrl_picker_range_header_only_end_selected = 3900;
        public final static int mtrl_picker_range_header_only_start_selected = 3901;
        public final static int mtrl_picker_range_header_selected = 3902;
        public final static int mtrl_picker_range_header_title = 3903;
        public final static int mtrl_picker_range_header_unselected = 3904;
        public final static int mtrl_picker_save = 3905;
        public final static int mtrl_picker_text_input_date_hint = 3906;
        public final static int mtrl_picker_text_input_date_range_end_hint = 3907;
        public final static int mtrl_picker_text_input_date_range_start_hint = 3908;
        public final static int mtrl_picker_text_input_day_abbr = 3909;
        public final static int mtrl_picker_text_input_month_abbr = 3910;
        public final static int mtrl_picker_text_input_year_abbr = 3911;
        public final static int mtrl_picker_toggle_to_calendar_input_mode = 3912;
        public final static int mtrl_picker_toggle_to_day_selection = 3913;
        public final static int mtrl_picker_toggle_to_text_input_mode = 3914;
        public final static int mtrl_picker_toggle_to_year_selection = 3915;
        public final static int multi_class_group = 3916;
        public final static int name = 3917;
        public final static int navigate_to_set_permission = 3918;
        public final static int network_delay = 3919;
        public final static int network_level_bad = 3920;
        public final static int network_level_commmon = 3921;
        public final static int network_level_great = 3922;
        public final static int network_quality = 3923;
        public final static int network_quality_detail = 3924;
        public final static int no_invite_code = 3925;
        public final static int no_permission_in_liveclass = 3926;
        public final static int no_platform = 3927;
        public final static int normal = 3928;
        public final static int notify_device_info = 3929;
        public final static int offline = 3930;
        public final static int online = 3931;
        public final static int ota = 3932;
        public final static int package_lost = 3933;
        public final static int password_toggle_content_description = 3934;
        public final static int path_password_eye = 3935;
        public final static int path_password_eye_mask_strike_through = 3936;
        public final static int path_password_eye_mask_visible = 3937;
        public final static int path_password_strike_through = 3938;
        public final static int pdf_limit = 3939;
        public final static int pen_service_busy = 3940;
        public final static int permission_denied = 3941;
        public final static int pity = 3942;
        public final static int platform = 3943;
        public final static int problem_upload_fail = 3944;
        public final static int prompt_class_ended = 3945;
        public final static int prompt_class_ended_by_speaker = 3946;
        public final static int prompt_exit = 3947;
        public final static int prompt_exit_without_save = 3948;
        public final static int prompt_kicked = 3949;
        public final static int prompt_kicked_by_self = 3950;
        public final static int prompt_lesson_topic = 3951;
        public final static int prompt_no_content = 3952;
        public final static int prompt_save_draft = 3953;
        public final static int prompt_smallboard_exist = 3954;
        public final static int ps_cancel = 3955;
        public final static int ps_complete = 3956;
        public final static int ps_complete_select = 3957;
        public final static int ps_complete_sure = 3958;
        public final static int ps_gallery = 3959;
        public final static int ps_gallery_choose = 3960;
        public final static int ps_load_image_error = 3961;
        public final static int ps_picture_choose = 3962;
        public final static int ps_picture_choose_count = 3963;
        public final static int ps_picture_crop = 3964;
        public final static int ps_select_up_count = 3965;
        public final static int ps_video_choose = 3966;
        public final static int ps_video_choose_count = 3967;
        public final static int raining = 3968;
        public final static int ranking = 3969;
        public final static int red_packet_rain = 3970;
        public final static int redpacket_count = 3971;
        public final static int redpacket_count_hint = 3972;
        public final static int redpacket_duration = 3973;
        public final static int redpacket_rain_coming = 3974;
        public final static int redpacket_set = 3975;
        public final static int responder = 3976;
        public final static int robot_pen_service = 3977;
        public final static int robot_pen_service_ready_content = 3978;
        public final static int robot_pen_service_started = 3979;
        /**
         * The same ordering rule applies here. scoreCount precedes score_tip because 'C' sorts
         * before '_'. score_tip precedes scoreboard because '_' sorts before 'b'. Likewise
         * secontCount follows second because 'd' sorts before 't'.
         */
        public final static int scoreCount = 3980;
        public final static int score_tip = 3981;
        public final static int scoreboard = 3982;
        public final static int screen_shot = 3983;
        public final static int search_menu_title = 3984;
        public final static int second = 3985;
        public final static int secontCount = 3986;
        public final static int select_redpacket_duration = 3987;
        public final static int shift = 3988;
        public final static int show_time1 = 3989;
        public final static int show_time2 = 3990;
        public final static int small_black_board = 3991;
        public final static int split_group_max_video_count = 3992;
        public final static int split_group_max_video_count_in_group = 3993;
        public final static int state_sync = 3994;
        public final static int status_bar_notification_info_overflow = 3995;
        public final static int students = 3996;
        public final static int test_accuracy = 3997;
        public final static int test_accuracy_na = 3998;
        public final static int test_all_correct = 3999;
        public final static int test_all_wrong = 4000;
        public final static int test_answer_statistics = 4001;
        public final static int test_end_answer = 4002;
        public final static int test_modified = 4003;
        public final static int test_passed = 4004;
        public final static int test_score_label = 4005;
        public final static int test_score_label_none = 4006;
        public final static int test_score_label_range = 4007;
        public final static int test_spendtime = 4008;
        public final static int test_spendtime_na = 4009;
        public final static int test_start_answer = 4010;
        public final static int test_start_next_test = 4011;
        public final static int test_submitted = 4012;
        public final static int test_unanswer = 4013;
        public final static int test_unpassed = 4014;
        public final static int test_unsubmitted = 4015;
        public final static int think_again = 4016;
        public final static int time_util_day = 4017;
        public final static int time_util_day_after = 4018;
        public final static int time_util_day_before = 4019;
        public final static int time_util_hour = 4020;
        public final static int time_util_just = 4021;
        public final static int time_util_minute_after = 4022;
        public final static int time_util_minute_before = 4023;
        public final static int time_util_minutes = 4024;
        public final static int time_util_right_now = 4025;
        public final static int time_util_today = 4026;
        public final static int time_util_tomorrow = 4027;
        public final static int time_util_week_friday = 4028;
        public final static int time_util_week_monday = 4029;
        public final static int time_util_week_saturday = 4030;
        public final static int time_util_week_short_friday = 4031;
        public final static int time_util_week_short_monday = 4032;
        public final static int time_util_week_short_saturday = 4033;
        public final static int time_util_week_short_sunday = 4034;
        public final static int time_util_week_short_thursday = 4035;
        public final static int time_util_week_short_tuesday = 4036;
        public final static int time_util_week_short_wednesday = 4037;
        public final static int time_util_week_sunday = 4038;
        public final static int time_util_week_thursday = 4039;
        public final static int time_util_week_tuesday = 4040;
        public final static int time_util_week_wednesday = 4041;
        public final static int time_util_yesterday = 4042;
        public final static int timer_reclock = 4043;
        public final static int timer_start = 4044;
        public final static int title_save_lesson = 4045;
        public final static int total_score = 4046;
        public final static int total_score_hint = 4047;
        public final static int ucrop_crop = 4048;
        public final static int ucrop_error_input_data_is_absent = 4049;
        public final static int ucrop_label_edit_photo = 4050;
        public final static int ucrop_label_original = 4051;
        public final static int ucrop_menu_crop = 4052;
        public final static int ucrop_mutate_exception_hint = 4053;
        public final static int ucrop_rotate = 4054;
        public final static int ucrop_scale = 4055;
        public final static int unsupport_file_type = 4056;
        public final static int upime_class_delay = 4057;
        public final static int upime_class_delay_tip = 4058;
        public final static int upime_class_end_formated = 4059;
        public final static int upime_clear = 4060;
        public final static int upime_copy_invite_code_success = 4061;
        public final static int upime_exam = 4062;
        public final static int upime_exam_accuracy = 4063;
        public final static int upime_exam_modify_answer = 4064;
        public final static int upime_exam_name = 4065;
        public final static int upime_exam_option = 4066;
        public final static int upime_exam_speed = 4067;
        public final static int upime_exam_statistics = 4068;
        public final static int upime_exam_tip_modifying = 4069;
        public final static int upime_exam_tip_setting = 4070;
        public final static int upime_exam_tip_setting_answer = 4071;
        public final static int upime_exit_exam = 4072;
        public final static int upime_record = 4073;
        public final static int usb_permission_diny = 4074;
        public final static int user_list_member = 4075;
        public final static int video_count_limit = 4076;
        public final static int video_tip = 4077;
        /**
         * This is the highest value in the file. A new field that sorts after this name could take
         * 4079 without disturbing any existing value or forcing readers of other fields to be
         * rebuilt.
         */
        public final static int you = 4078;
    }
    
    /**  Resource constants for the plurals resource type. */
    public final static class plurals {
        /**
         * 3697 lies between the menu value 3696 and the first string value 3698. The three nested
         * classes therefore share one unbroken run from 3696 to 4078 with no value repeated.
         */
        public final static int mtrl_badge_content_description = 3697;
    }
    
    /**  Resource constants for the menu resource type. */
    public final static class menu {
        /**
         * This is the lowest value in the file. The nested classes appear in descending order of
         * their values (string, then plurals, then menu), while values inside string ascend. Each
         * value is fixed by its own initializer, so moving a nested class within the file changes
         * no number.
         */
        public final static int ucrop_menu_activity = 3696;
    }
    
}
