/*
 * Abstract net-banking presenter adding nothing to BasePayPresenter.
 */
package pay.netbanking;

import app.pay.base2.BasePayPresenter;

public abstract class NetBankingBasePresenter extends BasePayPresenter {
}
