package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel

/**
 * Unlocks a paid item with coins (see purchaseItem): purchaseResult turns true once bought, flag
 * once the server refuses for want of coins (status 4033).
 */
class PurchaseModel : BaseViewModel<Any>() {

    val purchaseResult = MutableLiveData<Boolean>()

    val flag = MutableLiveData<Boolean>()
}
