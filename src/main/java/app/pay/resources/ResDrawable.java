/*
 * Re-exports the PAN-card pages' drawable resource ids as constants: a valid-state icon for the
 * birth, image and location entries, plus the selected and unselected state icons.
 */
package app.pay.resources;

import app.pay.R;

/**
 * Drawables of the PAN-card pages.
 */
public final class ResDrawable {
    public static final int nemo_pay_ic_pan_card_birth_valid = R.drawable.nemo_pay_ic_pan_card_birth_valid;

    public static final int nemo_pay_ic_pan_card_img_valid = R.drawable.nemo_pay_ic_pan_card_img_valid;

    public static final int nemo_pay_ic_pan_card_location_valid = R.drawable.nemo_pay_ic_pan_card_location_valid;

    public static final int nemo_pay_ic_pan_card_state_selected = R.drawable.nemo_pay_ic_pan_card_state_selected;

    public static final int nemo_pay_ic_pan_card_state_unselected = R.drawable.nemo_pay_ic_pan_card_state_unselected;
}
