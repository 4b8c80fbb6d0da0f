/*
 * Holds named int constants and nothing else. Every field is public static final. The names run in
 * ascending ASCII order, the values rise strictly with them, and no value repeats, so the order of
 * the lines matches the order of the numbers.
 */
package app.resources;

/**
 * Each field has a constant initializer, so javac copies its value into every class that reads it.
 * Editing a number here reaches those classes only when they are recompiled as well. The fields
 * can also serve as case labels in a switch.
 */
final public class ResourceIds {
    /**
     * The abc_ block takes 27 consecutive values, 0x7f110001 through 0x7f11001b; since 0x1b is 27,
     * each entry is exactly one more than the entry above it.
     */
    public static final int abc_action_bar_home_description = 0x7f110001;
    public static final int abc_action_bar_up_description = 0x7f110002;
    public static final int abc_action_menu_overflow_description = 0x7f110003;
    public static final int abc_action_mode_done = 0x7f110004;
    public static final int abc_activity_chooser_view_see_all = 0x7f110005;
    public static final int abc_activitychooserview_choose_application = 0x7f110006;
    public static final int abc_capital_off = 0x7f110007;
    public static final int abc_capital_on = 0x7f110008;
    public static final int abc_menu_alt_shortcut_label = 0x7f110009;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f11000a;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000b;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000c;
    public static final int abc_menu_function_shortcut_label = 0x7f11000d;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000e;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000f;
    public static final int abc_menu_space_shortcut_label = 0x7f110010;
    public static final int abc_menu_sym_shortcut_label = 0x7f110011;
    public static final int abc_prepend_shortcut_label = 0x7f110012;
    public static final int abc_search_hint = 0x7f110013;
    public static final int abc_searchview_description_clear = 0x7f110014;
    public static final int abc_searchview_description_query = 0x7f110015;
    public static final int abc_searchview_description_search = 0x7f110016;
    public static final int abc_searchview_description_submit = 0x7f110017;
    public static final int abc_searchview_description_voice = 0x7f110018;
    public static final int abc_shareactionprovider_share_with = 0x7f110019;
    public static final int abc_shareactionprovider_share_with_application = 0x7f11001a;
    public static final int abc_toolbar_collapse_description = 0x7f11001b;
    /**
     * Numbering jumps from 0x7f11001b to 0x7f11009b here, so the set has holes, and no constant
     * can be reached from another by adding an offset across groups.
     */
    public static final int common_google_play_services_unknown_issue = 0x7f11009b;
    /**
     * The crop_image_ block is dense again: 8 names on 0x7f1100aa through 0x7f1100b1.
     */
    public static final int crop_image_activity_no_permissions = 0x7f1100aa;
    public static final int crop_image_activity_title = 0x7f1100ab;
    public static final int crop_image_menu_crop = 0x7f1100ac;
    public static final int crop_image_menu_flip = 0x7f1100ad;
    public static final int crop_image_menu_flip_horizontally = 0x7f1100ae;
    public static final int crop_image_menu_flip_vertically = 0x7f1100af;
    public static final int crop_image_menu_rotate_left = 0x7f1100b0;
    public static final int crop_image_menu_rotate_right = 0x7f1100b1;
    /**
     * After another gap, from 0x7f1100b1 to 0x7f1100bd, the two dialog_rationale_ values sit side
     * by side.
     */
    public static final int dialog_rationale_later = 0x7f1100bd;
    public static final int dialog_rationale_ok = 0x7f1100be;
    /**
     * login_title and ok each stand alone between gaps, while the two note_dialog_ names take the
     * neighbouring values 0x7f1101a4 and 0x7f1101a5.
     */
    public static final int login_title = 0x7f110145;
    public static final int note_dialog_content = 0x7f1101a4;
    public static final int note_dialog_title = 0x7f1101a5;
    public static final int ok = 0x7f1101b7;
    /**
     * The pan_card_ block is the longest dense run: 41 names on 0x7f1101be through 0x7f1101e6,
     * since 0x1e6 minus 0x1be is 40.
     */
    public static final int pan_card_birth = 0x7f1101be;
    public static final int pan_card_birth_title = 0x7f1101bf;
    public static final int pan_card_cancel = 0x7f1101c0;
    public static final int pan_card_first_name = 0x7f1101c1;
    public static final int pan_card_first_name_tip = 0x7f1101c2;
    /**
     * A name's _tip and _tip_err variants sort directly after it, so first_name, first_name_tip
     * and first_name_tip_err hold three consecutive values.
     */
    public static final int pan_card_first_name_tip_err = 0x7f1101c3;
    public static final int pan_card_id = 0x7f1101c4;
    public static final int pan_card_id_tip = 0x7f1101c5;
    public static final int pan_card_id_tip_err = 0x7f1101c6;
    public static final int pan_card_info_uploading = 0x7f1101c7;
    public static final int pan_card_last_name = 0x7f1101c8;
    public static final int pan_card_last_name_tip = 0x7f1101c9;
    public static final int pan_card_last_name_tip_err = 0x7f1101ca;
    public static final int pan_card_middle_name = 0x7f1101cb;
    public static final int pan_card_middle_name_tip = 0x7f1101cc;
    public static final int pan_card_middle_name_tip_err = 0x7f1101cd;
    public static final int pan_card_ok = 0x7f1101ce;
    public static final int pan_card_pic = 0x7f1101cf;
    public static final int pan_card_pic_camera = 0x7f1101d0;
    public static final int pan_card_pic_gallery = 0x7f1101d1;
    public static final int pan_card_pic_tip = 0x7f1101d2;
    public static final int pan_card_pic_upload_tip = 0x7f1101d3;
    public static final int pan_card_pic_upload_tip_empty_err = 0x7f1101d4;
    public static final int pan_card_pic_upload_tip_large_err = 0x7f1101d5;
    public static final int pan_card_result_fail_btn = 0x7f1101d6;
    public static final int pan_card_result_fail_tip = 0x7f1101d7;
    public static final int pan_card_result_fail_title = 0x7f1101d8;
    public static final int pan_card_result_suc_num = 0x7f1101d9;
    public static final int pan_card_result_suc_tip = 0x7f1101da;
    public static final int pan_card_result_suc_title = 0x7f1101db;
    public static final int pan_card_select_state = 0x7f1101dc;
    public static final int pan_card_state_tip = 0x7f1101dd;
    public static final int pan_card_state_title = 0x7f1101de;
    public static final int pan_card_submit = 0x7f1101df;
    public static final int pan_card_upload_text = 0x7f1101e0;
    public static final int pan_card_upload_tip_bottom = 0x7f1101e1;
    public static final int pan_card_upload_tip_btn = 0x7f1101e2;
    public static final int pan_card_upload_tip_complete = 0x7f1101e3;
    public static final int pan_card_upload_tip_title = 0x7f1101e4;
    public static final int pan_card_upload_tip_top = 0x7f1101e5;
    public static final int pan_card_upload_title = 0x7f1101e6;
    /**
     * The pay_ names split into three dense runs; this first one covers 17 values, 0x7f1101ef
     * through 0x7f1101ff.
     */
    public static final int pay_banking_all = 0x7f1101ef;
    public static final int pay_banking_popular = 0x7f1101f0;
    public static final int pay_card_cvv_hint = 0x7f1101f1;
    public static final int pay_card_cvv_saved_tip = 0x7f1101f2;
    public static final int pay_card_cvv_title = 0x7f1101f3;
    public static final int pay_card_delete = 0x7f1101f4;
    public static final int pay_card_holder_name_hint = 0x7f1101f5;
    public static final int pay_card_holder_name_title = 0x7f1101f6;
    public static final int pay_card_not_found_tip = 0x7f1101f7;
    public static final int pay_card_number_hint = 0x7f1101f8;
    public static final int pay_card_number_title = 0x7f1101f9;
    public static final int pay_card_number_title_error = 0x7f1101fa;
    public static final int pay_card_proceed = 0x7f1101fb;
    public static final int pay_card_save = 0x7f1101fc;
    public static final int pay_card_valid_thru_hint = 0x7f1101fd;
    public static final int pay_card_valid_thru_title = 0x7f1101fe;
    public static final int pay_card_year = 0x7f1101ff;
    /**
     * 0x7f110200 is skipped after pay_card_year, so the second run starts at 0x7f110201 and holds
     * nine values ending at 0x7f110209.
     */
    public static final int pay_complete_fail_text = 0x7f110201;
    public static final int pay_complete_fail_text_tip = 0x7f110202;
    public static final int pay_complete_fail_title = 0x7f110203;
    public static final int pay_complete_pending_text = 0x7f110204;
    public static final int pay_complete_pending_text_tip = 0x7f110205;
    public static final int pay_complete_pending_title = 0x7f110206;
    public static final int pay_complete_success_text = 0x7f110207;
    public static final int pay_complete_success_title = 0x7f110208;
    public static final int pay_complete_title = 0x7f110209;
    /**
     * 0x7f11020a is skipped as well; the third run holds 19 values, 0x7f11020b through 0x7f11021d.
     */
    public static final int pay_history_card_title = 0x7f11020b;
    public static final int pay_loading = 0x7f11020c;
    public static final int pay_native_add_card = 0x7f11020d;
    public static final int pay_native_card_header = 0x7f11020e;
    public static final int pay_native_google_pay = 0x7f11020f;
    public static final int pay_native_net_banking = 0x7f110210;
    public static final int pay_native_other_options_header = 0x7f110211;
    public static final int pay_native_pay_amount = 0x7f110212;
    public static final int pay_native_paytm = 0x7f110213;
    public static final int pay_native_phonepe = 0x7f110214;
    public static final int pay_native_preferred_payment = 0x7f110215;
    public static final int pay_native_title = 0x7f110216;
    public static final int pay_native_upi = 0x7f110217;
    public static final int pay_native_wallets = 0x7f110218;
    public static final int pay_native_wallets_options_header = 0x7f110219;
    public static final int pay_net_banking_not_found_tip = 0x7f11021a;
    public static final int pay_new_card_title = 0x7f11021b;
    public static final int pay_upi_not_found_tip = 0x7f11021c;
    public static final int pay_wallets_not_found_tip = 0x7f11021d;
    /**
     * From here to the end every entry follows a gap, except the pair rationale_ask and
     * rationale_ask_again, which take 0x7f110296 and 0x7f110297.
     */
    public static final int pick_image_intent_chooser_title = 0x7f110225;
    public static final int rationale_ask = 0x7f110296;
    public static final int rationale_ask_again = 0x7f110297;
    public static final int search_menu_title = 0x7f1102b4;
    public static final int status_bar_notification_info_overflow = 0x7f1102c8;
    public static final int storage_permission_msg = 0x7f1102ca;
    /**
     * This last entry holds the largest value. Of the 737 values from 0x7f110001 to 0x7f1102e1,
     * only the 135 declared here are named.
     */
    public static final int title_settings_dialog = 0x7f1102e1;
}
