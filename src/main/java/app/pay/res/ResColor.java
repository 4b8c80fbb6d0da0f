/*
 * Re-exports the pay complete page's title colour resource ids as constants, one each for the
 * fail, pending and success outcomes.
 */
package app.pay.res;

import app.pay.R;

/**
 * Title colours of the pay complete page.
 */
public final class ResColor {
    public static final int pay_native_complete_fail_title_color = R.color.pay_native_complete_fail_title_color;

    public static final int pay_native_complete_pending_title_color = R.color.pay_native_complete_pending_title_color;

    public static final int pay_native_complete_success_title_color = R.color.pay_native_complete_success_title_color;
}
