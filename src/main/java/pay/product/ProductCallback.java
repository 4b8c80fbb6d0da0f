package pay.product;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.List;

/**
 * Reports loaded products, load errors and failed purchases as message strings.
 */
public interface ProductCallback {

    void onProductsLoaded(List<? extends Product> products);

    void onError(String error);

    void onPurchaseFailed(String msg);
}
