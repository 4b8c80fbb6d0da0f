/*
 * Maps names to int identifiers so other code can refer to a view by a field instead of a raw
 * number, and every value shown starts with the hex prefix 0x7f09. Fields come in two kinds. Those
 * given a value where they are declared are compile-time constants, which javac copies into each
 * class that reads them. The blank finals get their values in the static block below, when ViewIds
 * is first initialized. Both kinds share one numbering, so a value from either list can sit
 * between two values of the other.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance holds no state because every field is static.
 */
public final class ViewIds {

    /**
     * One comma-separated declaration covers every field, ending at yearPicker_layout_date. An
     * entry without an initializer is a blank final and must get exactly one assignment in the
     * static block, or compilation fails. An entry with an initializer is a constant expression,
     * so it may serve as a switch case label, which a blank final may not. Values are not
     * contiguous: action_text is 0x7f090057 and actions is 0x7f090059, and no field here holds
     * 0x7f090058, so never compute one identifier by offsetting another.
     */
    public static final int
            CropOverlayView,
            CropProgressBar,
            ImageView_image,
            accessibility_action_clickable_span = 0x7f090025,
            accessibility_custom_action_0 = 0x7f090026,
            accessibility_custom_action_1 = 0x7f090027,
            accessibility_custom_action_10 = 0x7f090028,
            accessibility_custom_action_11 = 0x7f090029,
            accessibility_custom_action_12 = 0x7f09002a,
            accessibility_custom_action_13 = 0x7f09002b,
            accessibility_custom_action_14 = 0x7f09002c,
            accessibility_custom_action_15 = 0x7f09002d,
            accessibility_custom_action_16 = 0x7f09002e,
            accessibility_custom_action_17 = 0x7f09002f,
            accessibility_custom_action_18 = 0x7f090030,
            accessibility_custom_action_19 = 0x7f090031,
            accessibility_custom_action_2 = 0x7f090032,
            accessibility_custom_action_20 = 0x7f090033,
            accessibility_custom_action_21 = 0x7f090034,
            accessibility_custom_action_22 = 0x7f090035,
            accessibility_custom_action_23 = 0x7f090036,
            accessibility_custom_action_24 = 0x7f090037,
            accessibility_custom_action_25 = 0x7f090038,
            accessibility_custom_action_26 = 0x7f090039,
            accessibility_custom_action_27 = 0x7f09003a,
            accessibility_custom_action_28 = 0x7f09003b,
            accessibility_custom_action_29 = 0x7f09003c,
            accessibility_custom_action_3 = 0x7f09003d,
            accessibility_custom_action_30 = 0x7f09003e,
            accessibility_custom_action_31 = 0x7f09003f,
            accessibility_custom_action_4 = 0x7f090040,
            accessibility_custom_action_5 = 0x7f090041,
            accessibility_custom_action_6 = 0x7f090042,
            accessibility_custom_action_7 = 0x7f090043,
            accessibility_custom_action_8 = 0x7f090044,
            accessibility_custom_action_9 = 0x7f090045,
            action0 = 0x7f090046,
            action_bar = 0x7f090047,
            action_bar_activity_content = 0x7f090048,
            action_bar_container = 0x7f090049,
            action_bar_root = 0x7f09004a,
            action_bar_spinner = 0x7f09004b,
            action_bar_subtitle = 0x7f09004c,
            action_bar_title = 0x7f09004d,
            action_container = 0x7f09004e,
            action_context_bar = 0x7f09004f,
            action_divider = 0x7f090050,
            action_image = 0x7f090051,
            action_menu_divider = 0x7f090052,
            action_menu_presenter = 0x7f090053,
            action_mode_bar = 0x7f090054,
            action_mode_bar_stub = 0x7f090055,
            action_mode_close_button = 0x7f090056,
            action_text = 0x7f090057,
            actions = 0x7f090059,
            activity_chooser_view_content = 0x7f09005a,
            add = 0x7f09005b,
            alertTitle = 0x7f09005f,
            async = 0x7f09006a,
            back_ic,
            blocking = 0x7f09007d,
            bottom = 0x7f09007e,
            btn_go_to_upload,
            buttonPanel = 0x7f09009f,
            cancel_action = 0x7f0900a8,
            center = 0x7f0900b2,
            centerCrop = 0x7f0900b3,
            centerInside = 0x7f0900b4,
            checkbox = 0x7f0900bd,
            checked = 0x7f0900be,
            chronometer = 0x7f0900c4,
            content = 0x7f0900ee,
            contentPanel = 0x7f0900ef,
            cropImageView,
            crop_image_cancel,
            crop_image_ok,
            custom = 0x7f090100,
            customPanel = 0x7f090101,
            dayPicker_layout_date,
            decor_content_parent = 0x7f09011a,
            default_activity_button = 0x7f09011c,
            dialog_button = 0x7f090127,
            dialog_content,
            dialog_ok_Btn,
            dialog_title = 0x7f09012d,
            edit_query = 0x7f090154,
            end = 0x7f09015b,
            end_padder = 0x7f09015c,
            expand_activities_button = 0x7f09016b,
            expanded_menu = 0x7f09016c,
            fitCenter = 0x7f090176,
            forever = 0x7f090188,
            glide_custom_view_target_tag = 0x7f09018f,
            gone = 0x7f090191,
            group_divider = 0x7f090195,
            home = 0x7f09019f,
            icon = 0x7f0901a4,
            icon_group = 0x7f0901a5,
            image = 0x7f0901ab,
            info = 0x7f0901bb,
            invisible = 0x7f0901c1,
            italic = 0x7f0901c2,
            item_touch_helper_previous_elevation = 0x7f0901c3,
            left = 0x7f09022a,
            line1 = 0x7f09022e,
            line3 = 0x7f090230,
            listMode = 0x7f090233,
            list_item = 0x7f090234,
            loading,
            loading_view_layout,
            media_actions = 0x7f090261,
            message = 0x7f09026c,
            monthPicker_layout_date,
            multiply = 0x7f0902ac,
            none = 0x7f0902b9,
            normal = 0x7f0902ba,
            notification_background = 0x7f0902bb,
            notification_main_column = 0x7f0902bc,
            notification_main_column_container = 0x7f0902bd,
            off = 0x7f0902c4,
            on = 0x7f0902c5,
            onTouch = 0x7f0902c6,
            oval = 0x7f0902d1,
            packed = 0x7f0902d2,
            pan_card_birth_icon,
            pan_card_date_picker,
            pan_card_ed_first_name,
            pan_card_ed_id,
            pan_card_ed_last_name,
            pan_card_ed_middle_name,
            pan_card_fail_btn = 0x7f0902da,
            pan_card_fail_ic = 0x7f0902db,
            pan_card_fail_tip = 0x7f0902dc,
            pan_card_fail_title = 0x7f0902dd,
            pan_card_first_name_err,
            pan_card_id_err,
            pan_card_img_icon,
            pan_card_info_frame,
            pan_card_last_name_err,
            pan_card_lv_first_name = 0x7f0902e3,
            pan_card_lv_id = 0x7f0902e4,
            pan_card_lv_last_name = 0x7f0902e5,
            pan_card_lv_middle_name = 0x7f0902e6,
            pan_card_lv_pic,
            pan_card_menu_frame,
            pan_card_middle_name_err,
            pan_card_pic_camera,
            pan_card_pic_cancel,
            pan_card_pic_err,
            pan_card_pic_gallery,
            pan_card_pic_sample_im,
            pan_card_rv_birth,
            pan_card_rv_select_state,
            pan_card_select_state_icon,
            pan_card_select_state_text,
            pan_card_select_title,
            pan_card_state_cancel_btn,
            pan_card_state_ok_btn,
            pan_card_state_recycler,
            pan_card_submit,
            pan_card_suc_btn = 0x7f0902f8,
            pan_card_suc_num = 0x7f0902f9,
            pan_card_tv_birth,
            pan_card_tv_pic,
            pan_card_tv_select_state,
            pan_native_frame,
            parent = 0x7f0902ff,
            parentPanel = 0x7f090300,
            pay_amount_title = 0x7f090307,
            pay_btn_card_delete,
            pay_btn_card_save,
            pay_complete_bg_iv = 0x7f09030a,
            pay_complete_iv_icon,
            pay_complete_layout_fail,
            pay_complete_layout_fail2,
            pay_complete_layout_pending,
            pay_complete_layout_success,
            pay_complete_tv_orderid,
            pay_complete_tv_title,
            pay_et_card_cvv,
            pay_et_card_expiry,
            pay_et_card_name,
            pay_et_card_number,
            pay_iv_empty,
            pay_iv_icon,
            pay_iv_icon_card_tip,
            pay_layout_card = 0x7f090319,
            pay_layout_empty,
            pay_native_complete_success_text,
            pay_selection_item_iv_icon = 0x7f09031c,
            pay_selection_item_tv_text = 0x7f09031d,
            pay_tv_amount,
            pay_tv_card_cvv_title,
            pay_tv_card_expiry_title,
            pay_tv_card_name_title,
            pay_tv_card_number_title,
            pay_tv_value,
            pay_web_frame,
            pb_loading = 0x7f090325,
            percent = 0x7f090327,
            progress_circular = 0x7f090361,
            progress_horizontal = 0x7f090362,
            radio = 0x7f090363,
            rectangle = 0x7f09036b,
            recyclerView,
            right = 0x7f090373,
            right_icon = 0x7f090374,
            right_side = 0x7f090376,
            screen = 0x7f090396,
            scrollIndicatorDown = 0x7f090398,
            scrollIndicatorUp = 0x7f090399,
            scrollView = 0x7f09039a,
            search_badge = 0x7f09039c,
            search_bar = 0x7f09039d,
            search_button = 0x7f09039e,
            search_close_btn = 0x7f09039f,
            search_edit_frame = 0x7f0903a0,
            search_go_btn = 0x7f0903a1,
            search_mag_icon = 0x7f0903a2,
            search_plate = 0x7f0903a3,
            search_src_text = 0x7f0903a4,
            search_voice_btn = 0x7f0903a5,
            select_dialog_listview = 0x7f0903a9,
            shadow_view,
            shortcut = 0x7f0903ae,
            spacer = 0x7f0903bc,
            split_action_bar = 0x7f0903bf,
            spread = 0x7f0903c0,
            spread_inside = 0x7f0903c1,
            src_atop = 0x7f0903c3,
            src_in = 0x7f0903c4,
            src_over = 0x7f0903c5,
            start = 0x7f0903c9,
            state_location_ic,
            state_location_tx,
            status_bar_latest_event_content = 0x7f0903d3,
            submenuarrow = 0x7f0903d8,
            submit_area = 0x7f0903da,
            tabMode = 0x7f0903df,
            tag_accessibility_actions = 0x7f0903e0,
            tag_accessibility_clickable_spans = 0x7f0903e1,
            tag_accessibility_heading = 0x7f0903e2,
            tag_accessibility_pane_title = 0x7f0903e3,
            tag_list_icon,
            tag_screen_reader_focusable = 0x7f0903e5,
            tag_transition_group = 0x7f0903e6,
            tag_unhandled_key_event_manager = 0x7f0903e7,
            tag_unhandled_key_listeners = 0x7f0903e8,
            text = 0x7f0903ef,
            text2 = 0x7f0903f0,
            textSpacerNoButtons = 0x7f0903f2,
            textSpacerNoTitle = 0x7f0903f3,
            time = 0x7f090401,
            title = 0x7f090404,
            titleDividerNoCustom = 0x7f090406,
            title_template = 0x7f090408,
            top = 0x7f090412,
            topPanel = 0x7f090414,
            top_title,
            tv_cancel,
            tv_loading = 0x7f0904a9,
            tv_msg,
            tv_ok,
            tv_title,
            unchecked = 0x7f0904c2,
            uniform = 0x7f0904c3,
            up = 0x7f0904c7,
            web_container_vdm_login,
            web_pay_webview,
            wrap = 0x7f090507,
            wrap_content = 0x7f090508,
            yearPicker_layout_date;

    static {
        // Runs once, during class initialization, and assigns each blank final in ascending order
        // of value. These fields are not compile-time constants, so callers read them at run time
        // and see a changed value after only this class is rebuilt, while changing an inline
        // constant needs every caller recompiled. Code that reaches them through a circular
        // initialization before the block finishes sees 0. These three come first in value:
        // 0x7f09000a, 0x7f09000b and 0x7f090011 are all below accessibility_action_clickable_span
        // at 0x7f090025.
        CropOverlayView = 0x7f09000a;
        CropProgressBar = 0x7f09000b;
        ImageView_image = 0x7f090011;
        back_ic = 0x7f090075;
        btn_go_to_upload = 0x7f090095;
        // cropImageView, crop_image_cancel and crop_image_ok take 0x7f0900fd, 0x7f0900fe and
        // 0x7f0900ff, which lie just under the inline custom at 0x7f090100. A new inline value in
        // this range must avoid all three.
        cropImageView = 0x7f0900fd;
        crop_image_cancel = 0x7f0900fe;
        crop_image_ok = 0x7f0900ff;
        // dayPicker_layout_date, 0x7f090117, falls between the inline customPanel at 0x7f090101
        // and decor_content_parent at 0x7f09011a. It holds the same alphabetical slot as in the
        // declaration list, since both lists follow name order.
        dayPicker_layout_date = 0x7f090117;
        dialog_content = 0x7f090129;
        dialog_ok_Btn = 0x7f09012a;
        // loading is 0x7f09024a and loading_view_layout is 0x7f09024e, and the three values
        // between them belong to no field here. Even names that share a prefix need not have
        // consecutive values.
        loading = 0x7f09024a;
        loading_view_layout = 0x7f09024e;
        monthPicker_layout_date = 0x7f09028e;
        // pan_card_birth_icon, 0x7f0902d4, comes two after the inline packed at 0x7f0902d2. The
        // pan_card_ group starts here and then alternates with inline entries.
        pan_card_birth_icon = 0x7f0902d4;
        pan_card_date_picker = 0x7f0902d5;
        pan_card_ed_first_name = 0x7f0902d6;
        pan_card_ed_id = 0x7f0902d7;
        pan_card_ed_last_name = 0x7f0902d8;
        pan_card_ed_middle_name = 0x7f0902d9;
        // The run jumps from pan_card_ed_middle_name at 0x7f0902d9 to 0x7f0902de. The four inline
        // pan_card_fail_ fields take 0x7f0902da through 0x7f0902dd in between.
        pan_card_first_name_err = 0x7f0902de;
        pan_card_id_err = 0x7f0902df;
        pan_card_img_icon = 0x7f0902e0;
        pan_card_info_frame = 0x7f0902e1;
        pan_card_last_name_err = 0x7f0902e2;
        // pan_card_lv_pic, 0x7f0902e7, follows straight after the inline pan_card_lv_middle_name
        // at 0x7f0902e6. To find which field owns a value in this range, search both the
        // declaration list and this block.
        pan_card_lv_pic = 0x7f0902e7;
        pan_card_menu_frame = 0x7f0902e8;
        pan_card_middle_name_err = 0x7f0902e9;
        pan_card_pic_camera = 0x7f0902ea;
        pan_card_pic_cancel = 0x7f0902eb;
        pan_card_pic_err = 0x7f0902ec;
        pan_card_pic_gallery = 0x7f0902ed;
        pan_card_pic_sample_im = 0x7f0902ee;
        // pan_card_rv_birth and pan_card_rv_select_state take 0x7f0902ef and 0x7f0902f0. From here
        // through pan_card_submit at 0x7f0902f7 the block alone holds a consecutive run.
        pan_card_rv_birth = 0x7f0902ef;
        pan_card_rv_select_state = 0x7f0902f0;
        pan_card_select_state_icon = 0x7f0902f1;
        pan_card_select_state_text = 0x7f0902f2;
        pan_card_select_title = 0x7f0902f3;
        pan_card_state_cancel_btn = 0x7f0902f4;
        pan_card_state_ok_btn = 0x7f0902f5;
        pan_card_state_recycler = 0x7f0902f6;
        pan_card_submit = 0x7f0902f7;
        // pan_card_tv_birth, 0x7f0902fa, resumes after the inline pan_card_suc_btn and
        // pan_card_suc_num at 0x7f0902f8 and 0x7f0902f9. pan_native_frame, 0x7f0902fd, closes this
        // group just below the inline parent at 0x7f0902ff.
        pan_card_tv_birth = 0x7f0902fa;
        pan_card_tv_pic = 0x7f0902fb;
        pan_card_tv_select_state = 0x7f0902fc;
        pan_native_frame = 0x7f0902fd;
        // pay_btn_card_delete and pay_btn_card_save, 0x7f090308 and 0x7f090309, sit between the
        // inline pay_amount_title at 0x7f090307 and pay_complete_bg_iv at 0x7f09030a.
        pay_btn_card_delete = 0x7f090308;
        pay_btn_card_save = 0x7f090309;
        // The pay_complete_, pay_et_ and pay_iv_ fields that follow take the unbroken span
        // 0x7f09030b to 0x7f090318, so they need no inline neighbours.
        pay_complete_iv_icon = 0x7f09030b;
        pay_complete_layout_fail = 0x7f09030c;
        pay_complete_layout_fail2 = 0x7f09030d;
        pay_complete_layout_pending = 0x7f09030e;
        pay_complete_layout_success = 0x7f09030f;
        pay_complete_tv_orderid = 0x7f090310;
        pay_complete_tv_title = 0x7f090311;
        pay_et_card_cvv = 0x7f090312;
        pay_et_card_expiry = 0x7f090313;
        pay_et_card_name = 0x7f090314;
        pay_et_card_number = 0x7f090315;
        pay_iv_empty = 0x7f090316;
        pay_iv_icon = 0x7f090317;
        pay_iv_icon_card_tip = 0x7f090318;
        // pay_layout_empty, 0x7f09031a, comes right after the inline pay_layout_card at
        // 0x7f090319. It is followed by pay_native_complete_success_text at 0x7f09031b.
        pay_layout_empty = 0x7f09031a;
        pay_native_complete_success_text = 0x7f09031b;
        // pay_tv_amount, 0x7f09031e, resumes after the inline pay_selection_item_ fields at
        // 0x7f09031c and 0x7f09031d. The run then goes unbroken up to pay_web_frame at 0x7f090324,
        // one below the inline pb_loading at 0x7f090325.
        pay_tv_amount = 0x7f09031e;
        pay_tv_card_cvv_title = 0x7f09031f;
        pay_tv_card_expiry_title = 0x7f090320;
        pay_tv_card_name_title = 0x7f090321;
        pay_tv_card_number_title = 0x7f090322;
        pay_tv_value = 0x7f090323;
        pay_web_frame = 0x7f090324;
        // recyclerView, 0x7f09036d, lies between the inline rectangle at 0x7f09036b and right at
        // 0x7f090373.
        recyclerView = 0x7f09036d;
        shadow_view = 0x7f0903ac;
        state_location_ic = 0x7f0903cd;
        state_location_tx = 0x7f0903ce;
        // tag_list_icon, 0x7f0903e4, fills the single slot between the inline
        // tag_accessibility_pane_title at 0x7f0903e3 and tag_screen_reader_focusable at
        // 0x7f0903e5.
        tag_list_icon = 0x7f0903e4;
        top_title = 0x7f090417;
        tv_cancel = 0x7f09049e;
        tv_msg = 0x7f0904ac;
        tv_ok = 0x7f0904b0;
        tv_title = 0x7f0904ba;
        web_container_vdm_login = 0x7f090500;
        web_pay_webview = 0x7f090501;
        // yearPicker_layout_date, 0x7f09050f, is the largest value in the class, above the inline
        // wrap_content at 0x7f090508. Once it is assigned, the block is done and no blank final
        // can be observed as 0 any longer.
        yearPicker_layout_date = 0x7f09050f;
    }

}
