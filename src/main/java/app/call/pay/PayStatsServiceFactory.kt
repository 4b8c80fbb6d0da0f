package app.call.pay

import app.base.service.locator.core.ISPService
import pay.PayCallback as PayService

/**
 * Initializer for PayPanel.statsLazy. It resolves PayService through ISPService.getService.
 */
internal object PayStatsServiceFactory : Function0<PayService> {
    
    override fun invoke(): PayService {
        return ISPService.getService(PayService::class.java)
    }
}
