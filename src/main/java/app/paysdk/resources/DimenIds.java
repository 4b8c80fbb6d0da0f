package app.paysdk.resources;

import app.pay.R;

/**
 * The pay SDK's native pay list dimensions.
 */
public final class DimenIds {
    public static final int pay_native_list_icon_width = R.dimen.pay_native_list_icon_width;
}
