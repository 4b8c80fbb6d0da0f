// Stand-in for the Cashfree native payment plugin, an outside SDK module that is neither in the
// tree nor served. It registers the cashfree_WAP pay type, the pay SDK's default for India, whose
// payments open the SDK's own native screens (PayNativeActivity: cards, net banking, UPI,
// wallets). The Cashfree payment service is not rebuilt: the plugin makes no payment view, so a
// chosen option ends in the SDK's unsupported-pay handler and nothing is paid.
package app.pay.cashfree;

import android.app.Activity;
import android.content.Intent;

import app.pay.cashfreeweb.CashfreeWebPlugin;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

/** The web plugin's answers, with the native pay type, options and screens. */
public class CashfreeNativePlugin extends CashfreeWebPlugin {
    @Override
    public String getName() {
        return "cashfree_WAP";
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
        return null;
    }
}
