/*
 * Fetches the VIP product list for the store returned by SharedStore and publishes it to
 * vipProducts. A failed result or an exception sets errorMessage instead.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.network.api.PaymentApi
import app.util2.getString2
import com.galbeto.ralmenix.R
import service.locator.ServiceLocator
import service.locator.SharedStore

/**
 * Continuation of [PayViewModel.getVipProducts].
 */
internal suspend fun PayViewModel.getVipProducts() {


    try {
        val MApi = ServiceLocator.getService(PaymentApi::class.java, true)
        MApi.getVipProducts(SharedStore.getStore()).let {
            if (it.isSuccess) {
                (vipProducts as MutableLiveData<Any?>).value=it.getData()
            } else {
                errorMessage.value=it.msg
            }
        }
    } catch (e: Exception) {
        // If the exception has no message, the localized network error text is used.
        errorMessage.value=e.message?:getString2(R.string.network_err)
    }
}
