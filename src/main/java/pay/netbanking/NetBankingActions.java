/*
 * Payment listener for the net-banking screen: it shows loading on start and finishes the activity
 * on finish, each only while the presenter still holds a view.
 */
package pay.netbanking;

import app.pay.base2.BasePayActivity;
import app.pay.order.PayListener;

import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;

public class NetBankingActions extends PayListener {

    public final NetBankingPresenter presenter;

    public NetBankingActions(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        if (presenter.view != null) {
            ((BasePayActivity)presenter.view).showLoading();
        }
    }

    @Override
    public void onFinish() {
        if (presenter.view != null) {
            ((NetBankingActivity)presenter.view).finish();
        }
    }
}
