/*
 * Creates a coin order through the payment API and publishes the outcome on the view model. On
 * success the returned order info goes to orderInfo and its ID to the shared orderId field, which
 * queryVipOrder later reads. A failed result or a thrown exception instead reports an analytics
 * event and sets errorMessage.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.repository.AccountRepository
import app.network.api.PaymentApi
import analytics.EventTracker
import app.util2.getString2
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo
import service.locator.ServiceLocator

/**
 * Continuation of [PayViewModel.generateCoinOrder].
 */
internal suspend fun PayViewModel.generateCoinOrder(productId: String,  payOrderChannel: String) {


    try {
        val MApi = ServiceLocator.getService(PaymentApi::class.java, true)
        // The platform, phone and channel arguments are the current values of view-model LiveData
        // fields, read at call time.
        val result = MApi.createCoinOrder(productId, platformType.value, userPhone.value, channelName.value, payOrderChannel, AccountRepository.getToken())
        if (result.isSuccess) {
            EventTracker("pay_user_order_suc").report()
            (orderInfo as MutableLiveData<ServiceOrderInfo>).value=result.getData()
            // A null order ID is stored as an empty string, which is the same value queryVipOrder
            // writes after a confirmed payment.
            orderId=result.getData().mOderId.orEmpty()//服务器生成的订单ID
        } else {
            val eventTracker = EventTracker("pay_user_order_fail")
            eventTracker.addParam("CONTENT",result.msg)
            eventTracker.report()
            errorMessage.value=result.msg
        }
    } catch (e: Exception) {
        val eventTracker = EventTracker("pay_user_order_exception")
        eventTracker.addParam("CONTENT",e.message)
        eventTracker.report()
        // If the exception carries no message, the localized network error text is shown instead.
        errorMessage.value=e.message?:getString2(R.string.network_err)
    }
}
