// Stand-in for the Cashfree native payment plugin, an outside SDK module that is neither in the
// tree nor served. It registers the cashfree_WAP pay type, the pay SDK's default for India, whose
// payments open the SDK's own native screens (PayNativeActivity: cards, net banking, UPI,
// wallets), and names the net banking group of the pay config (netbanking_cashfree). The Cashfree
// payment service is not rebuilt: it answers every payment unpaid through the pay SDK's own
// failure path (the SDK's result page shows "Payment failed"); nothing here ever reports paid.
package app.pay.cashfree;

import android.app.Activity;
import android.content.Intent;

import app.pay.cashfreeweb.CashfreeWebPlugin;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;
import app.pay.task.PayTask;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

/** The web plugin's answers, with the native pay type, options and screens. */
public class CashfreeNativePlugin extends CashfreeWebPlugin {
    @Override
    public String getName() {
        return "cashfree_WAP";
    }

    /** The pay config group of the net banking lists. */
    @Override
    public String getProviderId() {
        return "netbanking_cashfree";
    }

    /** The native options: card, UPI, net banking and wallets. */
    @Override
    public boolean supportsOption(PaymentOption option) {
        return option == PaymentOption.CARD || option == PaymentOption.UPI
                || option == PaymentOption.NET_BANKING || option == PaymentOption.WALLETS;
    }

    /** Any wallet the gateway lists is taken. */
    @Override
    public boolean isOptionAvailable(PaymentOption option, String code) {
        return supportsOption(option);
    }

    /** Opens the native pay screens with the order, as the web plugin opens the web pay page. */
    @Override
    public void startPayment(Activity activity, PayOrder order, String userSource, String token, int requestCode) {
        Intent intent = new Intent(activity, PayNativeActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("userSource", userSource);
        intent.putExtra("token", token);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PayHandler createPaymentView(Activity activity, PayErrorListener callback) {
        return new UnpaidHandler(activity, callback);
    }

    /** The payment service's answer: the task goes on to pay, and every payment is reported not paid. */
    static class UnpaidHandler extends PayHandler {
        UnpaidHandler(Activity activity, PayErrorListener listener) {
            super(activity, listener);
        }

        /** No gateway order is made; the task pays at once. */
        @Override
        public void startPay(PayOrder order, PayTask task) {
            task.onPayOrderFinish();
        }

        /** No payment page is opened, so none returns. */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void payCard(PayTask.CardPayTask task) {
            notPaid();
        }

        @Override
        public void payOption(PayTask.OptionPayTask task) {
            notPaid();
        }

        @Override
        public void payUpi(PayTask.UpiPayTask task) {
            notPaid();
        }

        @Override
        public void payWeb(PayTask.WebPayTask task) {
            notPaid();
        }

        @Override
        public void paySimple(PayTask.SimplePayTask task) {
            notPaid();
        }

        void notPaid() {
            fail(PayError.TRAN_FAIL, "cashfree_WAP stand-in: not paid (no payment service)");
        }
    }
}
