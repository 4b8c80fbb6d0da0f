/*
 * Holds a second flat table of named int constants, shaped like ResourceIds: static final ints set
 * from literals, which the compiler copies into each reading class. Names are in sort order and
 * the values rise strictly with them, so each value is distinct. All values fall between
 * 2131820545 and 2131821346, which lies entirely above ResourceIds' range.
 */
package app.resource;

/**
 * The class is final. Three field names here also appear in ResourceIds with different values:
 * com_facebook_device_auth_instructions, login_btm_policy and login_btm_tip.
 */
public final class ResourceStrings {
	/**
	 * The 27 abc_* constants fill 2131820545 through 2131820571 without a gap.
	 */
	public static final int abc_action_bar_home_description = 2131820545;
	
	public static final int abc_action_bar_up_description = 2131820546;
	
	public static final int abc_action_menu_overflow_description = 2131820547;
	
	public static final int abc_action_mode_done = 2131820548;
	
	public static final int abc_activity_chooser_view_see_all = 2131820549;
	
	public static final int abc_activitychooserview_choose_application = 2131820550;
	
	public static final int abc_capital_off = 2131820551;
	
	public static final int abc_capital_on = 2131820552;
	
	public static final int abc_menu_alt_shortcut_label = 2131820553;
	
	public static final int abc_menu_ctrl_shortcut_label = 2131820554;
	
	public static final int abc_menu_delete_shortcut_label = 2131820555;
	
	public static final int abc_menu_enter_shortcut_label = 2131820556;
	
	public static final int abc_menu_function_shortcut_label = 2131820557;
	
	public static final int abc_menu_meta_shortcut_label = 2131820558;
	
	public static final int abc_menu_shift_shortcut_label = 2131820559;
	
	public static final int abc_menu_space_shortcut_label = 2131820560;
	
	public static final int abc_menu_sym_shortcut_label = 2131820561;
	
	public static final int abc_prepend_shortcut_label = 2131820562;
	
	public static final int abc_search_hint = 2131820563;
	
	public static final int abc_searchview_description_clear = 2131820564;
	
	public static final int abc_searchview_description_query = 2131820565;
	
	public static final int abc_searchview_description_search = 2131820566;
	
	public static final int abc_searchview_description_submit = 2131820567;
	
	public static final int abc_searchview_description_voice = 2131820568;
	
	public static final int abc_shareactionprovider_share_with = 2131820569;
	
	public static final int abc_shareactionprovider_share_with_application = 2131820570;
	
	public static final int abc_toolbar_collapse_description = 2131820571;
	
	/**
	 * app_name jumps 11 past abc_toolbar_collapse_description (2131820582 − 2131820571), so it is
	 * not adjacent to the abc_* block.
	 */
	public static final int app_name = 2131820582;
	
	public static final int appbar_scrolling_view_behavior = 2131820583;
	
	public static final int bottom_sheet_behavior = 2131820618;
	
	/**
	 * The four brvah_* values are consecutive, 2131820619 through 2131820622.
	 */
	public static final int brvah_app_name = 2131820619;
	
	public static final int brvah_load_end = 2131820620;
	
	public static final int brvah_load_failed = 2131820621;
	
	public static final int brvah_loading = 2131820622;
	
	public static final int character_counter_content_description = 2131820634;
	
	public static final int character_counter_pattern = 2131820636;
	
	public static final int code_login = 2131820646;
	
	/**
	 * This field holds 2131820647, while the same-named field in ResourceIds holds 2131296481, so
	 * each use must say which class it reads.
	 */
	public static final int com_facebook_device_auth_instructions = 2131820647;
	
	public static final int com_facebook_image_download_unknown_error = 2131820648;
	
	public static final int com_facebook_internet_permission_error_message = 2131820649;
	
	public static final int com_facebook_internet_permission_error_title = 2131820650;
	
	public static final int com_facebook_like_button_liked = 2131820651;
	
	public static final int com_facebook_like_button_not_liked = 2131820652;
	
	public static final int com_facebook_loading = 2131820653;
	
	public static final int com_facebook_loginview_cancel_action = 2131820654;
	
	public static final int com_facebook_loginview_log_in_button = 2131820655;
	
	public static final int com_facebook_loginview_log_in_button_continue = 2131820656;
	
	public static final int com_facebook_loginview_log_in_button_long = 2131820657;
	
	public static final int com_facebook_loginview_log_out_action = 2131820658;
	
	public static final int com_facebook_loginview_log_out_button = 2131820659;
	
	public static final int com_facebook_loginview_logged_in_as = 2131820660;
	
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131820661;
	
	public static final int com_facebook_send_button_text = 2131820662;
	
	public static final int com_facebook_share_button_text = 2131820663;
	
	public static final int com_facebook_smart_device_instructions = 2131820664;
	
	public static final int com_facebook_smart_device_instructions_or = 2131820665;
	
	public static final int com_facebook_smart_login_confirmation_cancel = 2131820666;
	
	public static final int com_facebook_smart_login_confirmation_continue_as = 2131820667;
	
	public static final int com_facebook_smart_login_confirmation_title = 2131820668;
	
	public static final int com_facebook_tooltip_default = 2131820669;
	
	/**
	 * The 15 common_google_play_services_* constants fill 2131820691 through 2131820705 without a
	 * gap.
	 */
	public static final int common_google_play_services_enable_button = 2131820691;
	
	public static final int common_google_play_services_enable_text = 2131820692;
	
	public static final int common_google_play_services_enable_title = 2131820693;
	
	public static final int common_google_play_services_install_button = 2131820694;
	
	public static final int common_google_play_services_install_text = 2131820695;
	
	public static final int common_google_play_services_install_title = 2131820696;
	
	public static final int common_google_play_services_notification_channel_name = 2131820697;
	
	public static final int common_google_play_services_notification_ticker = 2131820698;
	
	public static final int common_google_play_services_unknown_issue = 2131820699;
	
	public static final int common_google_play_services_unsupported_text = 2131820700;
	
	public static final int common_google_play_services_update_button = 2131820701;
	
	public static final int common_google_play_services_update_text = 2131820702;
	
	public static final int common_google_play_services_update_title = 2131820703;
	
	public static final int common_google_play_services_updating_text = 2131820704;
	
	public static final int common_google_play_services_wear_update_text = 2131820705;
	
	public static final int common_open_on_phone = 2131820706;
	
	public static final int common_signin_button_text = 2131820707;
	
	public static final int common_signin_button_text_long = 2131820708;
	
	/**
	 * Each singular *_ago name is directly followed by its plural, one value higher: day_ago
	 * 2131820723 and days_ago 2131820724, and likewise for hour, minute, month, second, week and
	 * year. The pairs themselves are spaced unevenly.
	 */
	public static final int day_ago = 2131820723;
	
	public static final int days_ago = 2131820724;
	
	public static final int default_country = 2131820725;
	
	public static final int enter_code = 2131820745;
	
	public static final int enter_phone_num = 2131820746;
	
	public static final int enter_your_number = 2131820747;
	
	public static final int fab_transformation_scrim_behavior = 2131820761;
	
	public static final int fab_transformation_sheet_behavior = 2131820762;
	
	public static final int facebook_app_id = 2131820763;
	
	public static final int facebook_name = 2131820764;
	
	public static final int fb_login_protocol_scheme = 2131820766;
	
	public static final int get_code = 2131820821;
	
	public static final int google_name = 2131820827;
	
	public static final int hide_bottom_view_on_scroll_behavior = 2131820832;
	
	public static final int hour_ago = 2131820836;
	
	public static final int hours_ago = 2131820837;
	
	public static final int internet = 2131820849;
	
	public static final int load_failed = 2131820860;
	
	public static final int load_more_failed = 2131820861;
	
	public static final int loading = 2131820862;
	
	/**
	 * These two share their names with fields in ResourceIds (2131296849 and 2131296850) but not
	 * their values.
	 */
	public static final int login_btm_policy = 2131820864;
	
	public static final int login_btm_tip = 2131820865;
	
	public static final int login_title = 2131820869;
	
	public static final int login_with_facebook = 2131820870;
	
	public static final int login_with_google = 2131820871;
	
	public static final int minute_ago = 2131820887;
	
	public static final int minutes_ago = 2131820888;
	
	public static final int month_ago = 2131820890;
	
	public static final int months_ago = 2131820891;
	
	public static final int mtrl_chip_close_icon_content_description = 2131820911;
	
	public static final int network_err = 2131820949;
	
	public static final int next_step = 2131820954;
	
	public static final int no_more_data = 2131820959;
	
	public static final int not_open_sys_app = 2131820962;
	
	public static final int not_open_type = 2131820963;
	
	public static final int ok = 2131820983;
	
	public static final int password_toggle_content_description = 2131821031;
	
	public static final int path_password_eye = 2131821032;
	
	public static final int path_password_eye_mask_strike_through = 2131821033;
	
	public static final int path_password_eye_mask_visible = 2131821034;
	
	public static final int path_password_strike_through = 2131821035;
	
	public static final int phone_number = 2131821089;
	
	public static final int phone_number_for_bind = 2131821090;
	
	public static final int resend_code = 2131821229;
	
	/**
	 * resend_code_in_s is exactly one above resend_code (2131821230 versus 2131821229).
	 */
	public static final int resend_code_in_s = 2131821230;
	
	public static final int search_menu_title = 2131821236;
	
	public static final int second_ago = 2131821237;
	
	public static final int seconds_ago = 2131821238;
	
	public static final int send_code_msg = 2131821240;
	
	public static final int skip = 2131821250;
	
	public static final int status_bar_notification_info_overflow = 2131821256;
	
	public static final int verify_account = 2131821320;
	
	public static final int week_ago = 2131821339;
	
	public static final int weeks_ago = 2131821340;
	
	public static final int year_ago = 2131821345;
	
	/**
	 * years_ago holds 2131821346, the largest value in this class.
	 */
	public static final int years_ago = 2131821346;
}
