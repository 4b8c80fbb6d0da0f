/*
 * Abstract presenter type for picking a UPI app; adds nothing to BasePayPresenter.
 */
package app.pay.upi;

import app.pay.base2.BasePayPresenter;

public abstract class UpiPresenterBase extends BasePayPresenter {
}
