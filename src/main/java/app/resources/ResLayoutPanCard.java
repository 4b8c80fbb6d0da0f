/*
 * Re-exports layout resource ids from app.pay.R as public constants, one per layout. Each has the
 * same name and value as its R.layout field, so callers can use this class instead of the module's
 * R class.
 */
package app.resources;

import app.pay.R;

/**
 * The pay SDK's and the PAN-card pages' layouts.
 */
public final class ResLayoutPanCard {
    /**
     * Every value is read from app.pay.R. If a layout file is renamed or removed, its line here
     * stops compiling and has to be changed with it.
     */
    public static final int nemo_pay_act_card = R.layout.nemo_pay_act_card;

    public static final int nemo_pay_act_pan_card_upload = R.layout.nemo_pay_act_pan_card_upload;

    public static final int nemo_pay_act_pan_card_upload_tip = R.layout.nemo_pay_act_pan_card_upload_tip;

    public static final int nemo_pay_act_pay_native = R.layout.nemo_pay_act_pay_native;

    public static final int nemo_pay_act_selection = R.layout.nemo_pay_act_selection;

    public static final int nemo_pay_act_web_pay = R.layout.nemo_pay_act_web_pay;

    public static final int nemo_pay_act_web_vdm_login = R.layout.nemo_pay_act_web_vdm_login;

    public static final int nemo_pay_dialog_note_fail = R.layout.nemo_pay_dialog_note_fail;

    public static final int nemo_pay_item_pan_card_location_state = R.layout.nemo_pay_item_pan_card_location_state;

    public static final int nemo_pay_loading = R.layout.nemo_pay_loading;

    public static final int nemo_pay_naive_list_header_item = R.layout.nemo_pay_naive_list_header_item;

    public static final int nemo_pay_native_complete_frm = R.layout.nemo_pay_native_complete_frm;

    public static final int nemo_pay_native_list_value_item = R.layout.nemo_pay_native_list_value_item;

    public static final int nemo_pay_native_main_frm = R.layout.nemo_pay_native_main_frm;

    public static final int nemo_pay_pan_card_pic_select_frm = R.layout.nemo_pay_pan_card_pic_select_frm;

    public static final int nemo_pay_pan_card_select_frm = R.layout.nemo_pay_pan_card_select_frm;

    public static final int nemo_pay_pan_card_upload_frm = R.layout.nemo_pay_pan_card_upload_frm;

    public static final int nemo_pay_web_pay_frm = R.layout.nemo_pay_web_pay_frm;
}
