/*
 * Empty intermediate type placing wallet presenters on the shared task-managing base.
 */
package app.pay.wallets;

import app.pay.base2.BasePayPresenter;

public abstract class WalletsPresenterBase extends BasePayPresenter {
}
