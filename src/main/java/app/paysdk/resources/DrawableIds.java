/*
 * Re-exports the native pay list's icon resource ids as constants, one each for the add card,
 * card, net banking and wallets entries.
 */
package app.paysdk.resources;

import app.pay.R;

/**
 * The pay SDK's native pay list icons.
 */
public final class DrawableIds {
    public static final int nemo_pay_ic_pay_native_add_card = R.drawable.nemo_pay_ic_pay_native_add_card;

    public static final int nemo_pay_ic_pay_native_card = R.drawable.nemo_pay_ic_pay_native_card;

    public static final int nemo_pay_ic_pay_native_net_banking = R.drawable.nemo_pay_ic_pay_native_net_banking;

    public static final int nemo_pay_ic_pay_native_wallets = R.drawable.nemo_pay_ic_pay_native_wallets;
}
