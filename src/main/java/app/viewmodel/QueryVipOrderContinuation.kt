/*
 * Checks the payment state of the order saved in orderId. Success needs both a successful request
 * and a paid order, and then it reports success, clears orderId and updates the cached VIP status.
 */
package app.viewmodel

import app.network.api.PaymentApi
import app.cache.PayUtils
import analytics.EventTracker
import app.util2.getString2
import app.log.Logger
import com.galbeto.ralmenix.R
import service.locator.ServiceLocator

/**
 * Continuation of [PayViewModel.queryVipOrder].
 */
internal suspend fun PayViewModel.queryVipOrder() {

    try {
        val MApi = ServiceLocator.getService(PaymentApi::class.java, true)
        val result = MApi.queryVipOrder(orderId)
        val vipRet=result.getData()
        // A successful request for an order that is not yet paid goes to the else branch and
        // reports result.msg as an error.
        val vipSuc=result.isSuccess && vipRet.isPaySuc
        Logger.d("PayViewModel", "${vipRet.isVip}")
        if (vipSuc) {
            EventTracker("pay_user_vip_check_suc").report()
            // The ID is cleared only after a confirmed payment, so a later query sends an empty
            // ID.
            orderId = ""
            // VIP status is written only when isVip is present; a missing expiry is passed as an
            // empty string.
            vipRet.isVip?.let {
                PayUtils.updateVipStatus(it, vipRet.vipExpire?:"")
            }
        } else {
            errorMessage.value=result.msg
            val eventTracker = EventTracker("pay_user_vip_check_fail")
            eventTracker.addParam("CONTENT",result.msg)
            eventTracker.report()
        }
    } catch (e: Exception) {
        val eventTracker = EventTracker("pay_user_vip_check_exception")
        eventTracker.addParam("CONTENT",e.message)
        eventTracker.report()
        // If the exception has no message, the localized network error text is used.
        errorMessage.value=e.message?:getString2(R.string.network_err)
    }
}
