/*
 * Buys an item for the target user. On success it reports an unlock event, sets purchaseResult to
 * true and updates the cached coin balance. A 4033 status shows the server message as a toast and
 * sets flag, and an exception shows a toast as well.
 */
package app.viewmodel

import analytics.EventTracker
import app.cache.PayUtils
import app.common.AppContext
import app.network.api.PaymentApi
import app.client.main.ui.report.CallReport
import app.util2.getString2
import toolkit.base.android.ui.toast.Logger
import com.galbeto.ralmenix.R
import service.locator.ServiceLocator

/**
 * Continuation of [PurchaseModel.purchaseItem].
 */
internal suspend fun PurchaseModel.purchaseItem(productId: String, uid: String){
     try{
         val MApi = ServiceLocator.getService(PaymentApi::class.java, true)
         val itemResult = MApi.purchaseItem(productId,uid)
         if (itemResult.isSuccess) {
             val eventTracker = EventTracker("unlock_gallery")
             eventTracker.addParam("target_uid",uid)
             // If the entrance attribute is missing, it is sent as an empty string.
             eventTracker.addParam("from",CallReport.getAttribute("user_info_entrance")?:"")
             eventTracker.report()
             purchaseResult.value=true
             PayUtils.updateUserCoins(itemResult.getData().coins)
         }else{
             // Only this status gives the user any feedback; any other failed status returns
             // without a toast or a state change.
             if(itemResult.status==4033){
                 Logger.showToast(AppContext.getContext(), itemResult.msg)
                 flag.value = true
             }
         }
     }catch (e: java.lang.Exception) {
         // If the exception has no message, the localized network error text is toasted.
         Logger.showToast(AppContext.getContext(), e.message ?: getString2(R.string.network_err))
     }
 }
