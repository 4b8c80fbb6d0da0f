/*
 * Runs the in-call coin purchase panel inside a given container view. The constructor wires the
 * product grid, registers LiveData observers on two activity-scoped view models and requests coin
 * products. It also shows a loading dialog and hooks the pay service callback. startPayRequest and
 * the close button toggle the container and report visibility through the callback. reportPayment
 * reads the panel's payment fields to send analytics, log a purchase when paid and dismiss the
 * loading dialog.
 */
package app.call.pay

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.repository.AccountRepository
import analytics.EventTracker
import app.call2.CallPayViewModel
import pay.PayCallback as PayService
import app.util2.AppUtils
import app.viewmodel.PayViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

/**
 * The container must contain ivClose and rvPayList, and its context must be a ComponentActivity or
 * the cast below throws.
 */
class PayPanel (val account: String, val mContainer: View, val callback:(show:Boolean)->Unit): View.OnClickListener {
    /**
     * Created on first getAdapter call through PayAdapterFactory.
     */
    val adapterLazy = lazy(PayAdapterFactory)

    val mActivity = mContainer.context as ComponentActivity
    /**
     * Created on first access, which init triggers right away by showing the dialog.
     */
    val dialogLazy = lazy { AppUtils.showLoadingDialog(mActivity) }
    val statsLazy = lazy(PayStatsServiceFactory)
    /**
     * Read by reportPayment to choose product-specific follow-up after a paid purchase.
     */
    var productKey: String? = null
    var isPaid = false
    /**
     * Scoped to the activity, so every panel in the same activity shares these view model
     * instances.
     */
    val viewModel = ViewModelProvider(mActivity).get(PayViewModel::class.java)
    val callviewModel = ViewModelProvider(mActivity).get(CallPayViewModel::class.java)
    /**
     * Null or empty values are reported as "0" by reportPayment.
     */
    var payAmount: String? = null

    init {
        callviewModel.account = account
        mContainer.findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        mContainer.findViewById<RecyclerView>(R.id.rvPayList).apply {
            layoutManager = GridLayoutManager(mActivity, 2)
            // The same lazily created adapter instance is used both as grid adapter and for the
            // item click listener.
            adapter = this@PayPanel.getAdapter()
            this@PayPanel.getAdapter().onItemClickListener = ProductClickListener(this@PayPanel)
        }
        callviewModel.liveData.observe(mActivity, PayInfoObserver<Any>(this))
        // The dialog is shown right after the product request and stays up until reportPayment
        // dismisses it.
        viewModel.getCoinProducts("0","0")
        getDialog().show()
        viewModel.coinProducts.observe(
                mActivity,
                ProductsObserver<Any>(this)
        )
        viewModel.orderInfo.observe(
                mActivity,
                OrderInfoObserver<Any>(this)
        )
        viewModel.errorMessage.observe(mActivity, ProductsRefreshObserver<Any>(this))
        getPayStats().setProductCallback(PayCallback(this))
    }

     /**
      * Shows the panel, tells the owner through callback(true), then starts the call pay view
      * model.
      */
     fun startPayRequest() {
        mContainer.visibility = View.VISIBLE
        callback.invoke(true)
        callviewModel.init()
    }

    override fun onClick(v: View) {
        // Only the close icon is handled, so it hides the container and reports false.
        if (v.id == R.id.ivClose) {
            mContainer.visibility = View.GONE
            callback.invoke(false)
        }
    }

    class PayProductAdapter :
        BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_call_pay, null) {
        /**
         * Only CoinProduct items are filled, so other Product types keep the layout's default
         * text.
         */
        override fun convert(holder: BaseViewHolder?, item: Product?) {
            if (item is CoinProduct) {
                holder?.setText(R.id.tvCoinNum, item.coins.toString())
                holder?.setText(
                    R.id.tvPrice, item.skuPrice ?: (item.unitSymbol + item.shortPayAmount)
                )
            }
        }
    }

    fun getAdapter(): PayProductAdapter {
        return adapterLazy.value
    }

    fun getDialog(): Dialog {
        return dialogLazy.value
    }

    fun getPayStats(): PayService {
        return statsLazy.value
    }

    companion object {
        @JvmStatic
        fun reportPayment(payPanel: PayPanel) {
            // For example, a payAmount of null or "" becomes "0", while "49" stays "49".
            val amountStr = payPanel.payAmount.takeUnless { it.isNullOrEmpty() } ?: "0"
            EventTracker("gem_charge").apply {
                // Status is "1" for a paid purchase and "2" for any other outcome.
                setParam("status", if (payPanel.isPaid) "1" else "2")
                setParam("CONTENT", amountStr)
                report()
            }
            if (payPanel.isPaid) {
                when (payPanel.productKey) {
                    "dating_once" -> {
                        AccountRepository.preferences.getPrefs().putBoolean("key_has_first_pay", "1" == "0")
                    }
                }
            }
            if (payPanel.isPaid) {
                // The purchase value is parsed from the same amount string sent to analytics.
                AppEventsLogger.newLogger(payPanel.mActivity).logPurchase(BigDecimal(amountStr), Currency.getInstance("INR"))
                EventTracker("gem_charge_suc").apply {
                    setParam("CONTENT", amountStr)
                    report()
                }
            }
            // Dismissed on every outcome, paid or not.
            payPanel.getDialog().dismiss()
        }
    }
}
