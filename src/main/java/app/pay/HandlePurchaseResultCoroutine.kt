package app.pay

import c.d.a.a.k

class HandlePurchaseResultCoroutine(private val paymentService: GPayViewModule,
                                    private val purchase: k) {
    /**
     * Consumes the given purchase through paymentService when invoked.
     */
    suspend operator fun invoke() {
        paymentService.consumePurchase(purchase)
    }
}
