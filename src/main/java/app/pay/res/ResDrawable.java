/*
 * Re-exports the pay complete page's outcome icon resource ids as constants, one each for the
 * fail, pending and success states.
 */
package app.pay.res;

import app.pay.R;

/**
 * Icons of the pay complete page.
 */
public final class ResDrawable {
    public static final int nemo_pay_ic_pay_complete_fail = R.drawable.nemo_pay_ic_pay_complete_fail;

    public static final int nemo_pay_ic_pay_complete_pending = R.drawable.nemo_pay_ic_pay_complete_pending;

    public static final int nemo_pay_ic_pay_complete_success = R.drawable.nemo_pay_ic_pay_complete_success;
}
