/*
 * Creates a VIP order and, on success, publishes the order info, stores its ID in orderId for
 * queryVipOrder, and records the channel used. A failed result or an exception reports an
 * analytics event carrying the message and sets errorMessage.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.repository.AccountRepository
import app.network.api.PaymentApi
import analytics.EventTracker
import app.util2.getString2
import app.log.Logger
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo
import service.locator.ServiceLocator

/**
 * Continuation of [PayViewModel.generateVipOrder].
 */
internal suspend fun PayViewModel.generateVipOrder(vipProductId: String,  payOrderChannel: String) {

    try {
        val MApi = ServiceLocator.getService(PaymentApi::class.java, true)
        val result = MApi.createVipOrder(vipProductId, platformType.value, userPhone.value, channelName.value, payOrderChannel, AccountRepository.getToken())
        if (result.isSuccess) {
            EventTracker("pay_user_vip_suc").report()
            // Logs the whole returned data object under the PayViewModel tag.
            Logger.d("PayViewModel", "${result.getData()}")
            (orderInfo as MutableLiveData<ServiceOrderInfo>).value=result.getData()
            orderId=result.getData().mOderId.orEmpty()//服务器生成的订单ID
            // The channel name is copied only on success, so a failed attempt leaves any earlier
            // payChannel unchanged.
            payChannel = channelName.value
        } else {
            val eventTracker = EventTracker("pay_user_vip_fail")
            eventTracker.addParam("CONTENT",result.msg)
            eventTracker.report()
            errorMessage.value=result.msg
        }
    } catch (e: Exception) {
        val eventTracker = EventTracker("pay_user_vip_exception")
        eventTracker.addParam("CONTENT",e.message)
        eventTracker.report()
        // If the exception has no message, the localized network error text is used.
        errorMessage.value=e.message?:getString2(R.string.network_err)
    }
}
