/*
 * Copies four drawable resource ids from the pay module's R class into public static fields of the
 * same names; the class holds no other state or behaviour.
 */
package lib.paysdk.api;

import app.pay.R;

/**
 * Backgrounds of the PAN-card upload form.
 */
public final class ResDrawable {
    public static final int nemo_pay_bg_pan_card_upload_input = R.drawable.nemo_pay_bg_pan_card_upload_input;

    public static final int nemo_pay_bg_pan_card_upload_input_err = R.drawable.nemo_pay_bg_pan_card_upload_input_err;

    public static final int nemo_pay_bg_pan_card_upload_submit = R.drawable.nemo_pay_bg_pan_card_upload_submit;

    public static final int nemo_pay_bg_pan_card_upload_tip_btn = R.drawable.nemo_pay_bg_pan_card_upload_tip_btn;
}
