/*
 * Holds payment state in one object: a country code taken from an IP lookup, VIP and coin updates
 * that are saved to account preferences and then posted as events, a discount helper, and a
 * web-pay flag. The flag is worked out once and reads countryCode, so the lookup must finish
 * before the first isWebPayEnabled call.
 */
package app.cache

import app.account.repository.AccountRepository
import app.event.CoinUpdateEvent
import app.event.VipUpdateEvent
import app.ralmenix.BuildConfig
import app.log.Logger
import app.network.api.IpApi
import eventbus.EventBusHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.locator.ServiceLocator

object PayUtils {

    var countryCode = ""

    /**
     * Runs only on GP_VERSION builds while no code is known. The result lands later on a
     * GlobalScope coroutine, and a failed lookup leaves the code empty.
     */
    fun fetchIpIfNeeded() {
        if(BuildConfig.GP_VERSION && countryCode.isEmpty()) {
            GlobalScope.launch {
                try {
                    val res = ServiceLocator.getService(IpApi::class.java, false)
                        .lookupIpAddress(System.currentTimeMillis() / 1000)
                    if(res.isSuccess) {
                        countryCode = res.data.country ?: ""
                        Logger.log("PayUtils", res.data.toString())
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun updateVipStatus(isVip:String, vipExpire:String) {
        AccountRepository.preferences.getPrefs().putString("key_is_vip", isVip)
        EventBusHelper.instance.postEvent(VipUpdateEvent(isVip == "yes", vipExpire))
    }

    fun updateUserCoins(coins:Int) {
        AccountRepository.preferences.getPrefs().putInt("user_coins", coins)
        EventBusHelper.instance.postEvent(CoinUpdateEvent(coins))
    }

    fun calculateDiscountedPrice(price:String):String? {
        val userInfo = AccountRepository.getUserInfo2()
        if(userInfo != null && userInfo.dividePercent != null) {
            try {
                val discount = userInfo.dividePercent!!
                // Truncates toward zero, so price "100" with discount 0.2 gives 80. A non-numeric
                // price throws, is caught, and returns null.
                return (price.toInt() * (1 - discount)).toInt().toString()
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Lazy, so computeWebEnabled runs once on the first read, and that answer is kept for the life
     * of the process.
     */
    private val webEnabled: Boolean by lazy {
        WebPayEnabledCheck.computeWebEnabled()
    }

    fun isWebPayEnabled():Boolean {
        return webEnabled
    }
}
