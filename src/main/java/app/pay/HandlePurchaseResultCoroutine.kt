/*
 * Invoking the class as a suspend call consumes the given purchase through the payment service.
 */
package app.pay

import com.android.billingclient.api.Purchase

class HandlePurchaseResultCoroutine(private val paymentService: GPayViewModule,
                                    private val purchase: Purchase) {
    suspend operator fun invoke() {
        paymentService.consume(purchase)
    }
}
