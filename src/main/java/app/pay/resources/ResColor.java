package app.pay.resources;

import app.pay.R;

/**
 * Colours of the PAN-card location list.
 */
public final class ResColor {
    public static final int color_343434 = R.color.color_343434;

    public static final int pan_card_upload = R.color.pan_card_upload;
}
