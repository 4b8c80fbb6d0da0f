/*
 * Forwards pay lifecycle events to the wallets screen: the loading overlay on start, closing the
 * activity on finish. Both do nothing when the presenter's view is null.
 */
package app.pay.wallets;

import app.pay.base2.BasePayActivity;
import app.pay.order.PayListener;

import com.lanreza.paysdk.pay.mvp.wallets.WalletsActivity;

public class WalletsViewBinder extends PayListener {
    public final WalletsPresenter presenter;

    public WalletsViewBinder(WalletsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (this.presenter.view != null)
            ((BasePayActivity) this.presenter.view).showLoading();
    }

    @Override
    public void onFinish() {
        if (this.presenter.view != null)
            ((WalletsActivity) this.presenter.view).finish();
    }
}
