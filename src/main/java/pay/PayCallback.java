package pay;

import android.content.Intent;

import androidx.core.app.ComponentActivity;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import java.util.List;

import pay.product.ProductCallback;

/**
 * Pays for products: loads their prices, pays a server order, and receives the pay screens'
 * activity results.
 */
public interface PayCallback {

    /**
     * product callback
     */
    void setProductCallback(ProductCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Loads the products' store prices; isTest pays through the pay SDK instead of Google Play.
     */
    void initPay(ComponentActivity context, List<? extends Product> products, boolean isTest);

    /**
     * @param orderInfo server order info
     */
    void startPay(ServiceOrderInfo orderInfo, String productId);
}
