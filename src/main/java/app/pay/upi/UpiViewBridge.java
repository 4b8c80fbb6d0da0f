/*
 * Relays pay events to the UPI screen. onStart shows the loading indicator and onFinish closes the
 * activity, each only while the presenter still holds a view.
 */
package app.pay.upi;

import app.pay.order.PayListener;
import app.pay.base2.BasePayActivity;

import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;

public class UpiViewBridge extends PayListener {

    /**
     * Its view must be both a UpiClientActivity and a BasePayActivity for the casts below.
     */
    public final UpiPresenter finishView;

    public UpiViewBridge(UpiPresenter finishView) {
        this.finishView = finishView;
    }

    @Override
    public void onFinish() {
        if (finishView.view!=null) {
            ((UpiClientActivity) finishView.view).finish();
        }
    }

    @Override
    public void onStart() {
        if (finishView.view!=null) {
            ((BasePayActivity) finishView.view).showLoading();
        }
    }
}
