package pay;

import android.content.Intent;

import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import java.util.List;

import common.billing.QueryResult;
import pay.product.ProductCallback;

/**
 * Receives payment events: activity results, product query results and server-confirmed successful
 * payments.
 */
public interface PayCallback {

    /**
     * product callback
     */
    void setProductCallback(ProductCallback callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * isLocaleChanged is passed through as the caller reports it.
     */
    void onProductsQueried(QueryResult result, List<? extends Product> skuDetailsList, boolean isLocaleChanged);

    /**
     * @param orderInfo server order info
     */
    void onPaySuccess(ServiceOrderInfo orderInfo, String receiptInfo);
}
