/*
 * Drives coin purchases: startPay records the tracking event name and clears orderId before an
 * order is created, and queryCoinOrder later checks that orderId with the payment service,
 * crediting coins and sending the stored event on success. Results reach the UI through the
 * LiveData fields, and errorMessage is shared by the order query and the product-list call.
 * Payment parameters come lazily from PayParamSupplier. cancelPayCall reports a cancelled call in
 * GlobalScope, so it is not tied to the view model's lifetime.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.EventTracker
import app.account.repository.AccountRepository
import app.base.BaseViewModel
import app.cache.PayUtils
import app.ralmenix.BuildConfig
import app.network.api.ContentApi
import app.network.api.PaymentApi
import app.util2.getString2
import app.util2.isCurrentUserAnchor
import app.log.Logger
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct
import com.galbeto.ralmenix.lib_commons.model.pay.VipProduct
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.locator.ServiceLocator
import service.locator.SharedStore

private const val TAG = "PayViewModel"

class PayViewModel : BaseViewModel<Any>() {

    @JvmField
    val coinProducts = MutableLiveData<List<CoinProduct>>()
    @JvmField
    val vipProducts = MutableLiveData<List<VipProduct>>()
    @JvmField
    val orderInfo = MutableLiveData<ServiceOrderInfo>()
    @JvmField
    val errorMessage = MutableLiveData<String>()

    /** The channel of the VIP order made last; empty until an order exists, and cleared for a new one. */
    @JvmField
    var payChannel: String = ""

    /**
     * Empty means no order is pending: queryCoinOrder then sends no request, and it is cleared
     * after a confirmed payment so a repeated query does nothing.
     */
    internal var orderId: String = ""
    /**
     * Event name sent after a confirmed payment; when empty, no extra event is sent.
     */
    private var actionWay: String = ""

    /**
     * Each lazy value is computed once per view model on first read, so a phone number or web-pay
     * setting that changes later is not seen by this instance.
     */
    val userPhone = lazy(PayParamSupplier.phoneSupplier)
    val channelName = lazy(PayParamSupplier.channelSupplier)
    val platformType = lazy(PayParamSupplier.platformSupplier)

    /**
     * Clearing orderId before the launch means a query made while the new order is being created
     * is skipped instead of checking the previous order.
     */
    fun startPay(actionWay: String, productId: String, payChannel: String = "") {
        this.actionWay = actionWay
        this.orderId = ""
        viewModelScope.launch {
            generateCoinOrder(productId, payChannel)
        }
    }

    /**
     * Anchor users send nothing. Failures are only logged, and the launch in GlobalScope lets the
     * report finish even if the view model is cleared.
     */
    fun cancelPayCall() {
        if (isCurrentUserAnchor()) return
        GlobalScope.launch {
            try {
                EventTracker("pay_cancel_call").send()
                Logger.log(TAG, "pay cancel call")
                val request = ServiceLocator.getService(ContentApi::class.java, true).provokeCall(SharedStore.getStore())
                request.data
            } catch (e: Exception) {
                Logger.log(TAG, "pay cancel call error $e")
            }
        }
    }

    fun queryCoinOrder() {
        if (orderId.isEmpty()) return
        viewModelScope.launch {
            try {
                val response = ServiceLocator.getService(PaymentApi::class.java, true).queryCoinOrder(orderId)
                // Any outcome other than a successful response whose data reports a completed
                // payment leaves orderId set, so the query can be run again, and puts the server
                // message in errorMessage.
                if (response.isSuccess && response.data.isPaySuc()) {
                    EventTracker("pay_user_check_suc").send()
                    orderId = ""
                    PayUtils.updateUserCoins(response.data.coins)
                    if (actionWay.isNotEmpty()) {
                        EventTracker(actionWay).send()
                    }
                } else {
                    val event = EventTracker("pay_user_check_fail")
                    event.addParam("CONTENT", response.msg)
                    event.send()
                    errorMessage.value = response.msg
                }
            } catch (e: Exception) {
                val event = EventTracker("pay_user_check_exception")
                event.addParam("CONTENT", e.message)
                event.send()
                // An exception without a message falls back to the network_err string.
                errorMessage.value = e.message ?: getString2(R.string.network_err)
            }
        }
    }

    fun getCoinProducts(isOnce: String, isBestOffer: String) {
        viewModelScope.launch {
            try {
                val response = ServiceLocator.getService(PaymentApi::class.java, true).getCoinProducts(isOnce, isBestOffer)
                if (response.isSuccess) {
                    coinProducts.value = response.data
                } else {
                    errorMessage.value = response.msg
                }
            } catch (e: Exception) {
                errorMessage.value = e.message ?: getString2(R.string.network_err)
            }
        }
    }

}

/**
 * The constructor is private and the companion creates instances with kind 0, 1 and 2 only, so
 * invoke always lands in one of the three named branches.
 */
private class PayParamSupplier private constructor(private val kind: Int) : Function0<String> {

    companion object {
        val platformSupplier = PayParamSupplier(0)
        val channelSupplier = PayParamSupplier(1)
        val phoneSupplier = PayParamSupplier(2)
    }

    override fun invoke(): String = when (kind) {
        0 -> {
            if (PayUtils.isWebPayEnabled()) "WEB" else "WAP"
        }
        1 -> {
            // both build variants report the same channel
            if (BuildConfig.GP_VERSION) "google_play" else "google_play"
        }
        2 -> {
            val userInfo = AccountRepository.getUserInfo2()
            val phone = userInfo?.phone
            // A missing user, or a null or empty phone, yields the fixed fallback string.
            if (phone.isNullOrEmpty()) "7777777777" else phone
        }
        else -> throw NullPointerException()
    }

}
