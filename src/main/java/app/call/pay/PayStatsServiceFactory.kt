package app.call.pay

import app.core.Logger
import app.pay.service.PayService

/**
 * Initializer for PayPanel.statsLazy. It resolves PayService through Logger.getService.
 */
internal object PayStatsServiceFactory : Function0<PayService> {
    
    override fun invoke(): PayService {
        return Logger.getService(PayService::class.java)
    }
}
