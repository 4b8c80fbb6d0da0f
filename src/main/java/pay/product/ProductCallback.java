package pay.product;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.List;

/**
 * Reports loaded products, a payment to check by its order id, and failures as message strings.
 */
public interface ProductCallback {

    void onProductsLoaded(List<? extends Product> products);

    void onPaySuccess(String orderId);

    void onPurchaseFailed(String msg);
}
