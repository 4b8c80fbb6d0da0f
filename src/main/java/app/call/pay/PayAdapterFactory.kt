/*
 * Supplies a fresh PayProductAdapter each time it is invoked.
 */
package app.call.pay

internal object PayAdapterFactory : Function0<PayPanel.PayProductAdapter> {
    
    override fun invoke(): PayPanel.PayProductAdapter {
        return PayPanel.PayProductAdapter()
    }
}
