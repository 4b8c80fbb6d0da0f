/*
 * Drives in-app purchases for an activity through either Google Play Billing or, in test mode, a
 * separate pay SDK, and reports every outcome to a ProductCallback. initPay must run first: it
 * stores the activity and its lifecycle scope, and outside test mode it connects a BillingClient
 * whose setup callback copies SKU prices into the products and records purchases still owned.
 * startPay then either hands a locally built order to the pay SDK, or asks the server to create an
 * order and afterwards opens the Play purchase screen or consumes an earlier unfinished purchase.
 * Play results arrive in onPurchasesUpdated, are consumed and then checked with the server before
 * success or failure is reported. Pay SDK results come back through onActivityResult and the
 * PaySdkCallback methods of this class.
 */
package app.pay

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.app.ComponentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.R as CommonR
import app.json2.JsonUtils
import app.dialog2.ConfirmClickListener
import app.dialog2.DismissClickListener
import pay.PayCallback
import pay.product.ProductCallback
import analytics.EventTracker
import app.util.DialogFactory
import app.pay.api.PaymentClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.ProxyBillingActivity
import com.galbeto.ralmenix.lib_commons.services.pay.model.CheckPayData
import com.galbeto.ralmenix.lib_commons.services.pay.model.PayOrder
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo
import com.lanreza.paysdk.pay.model.PayError
import java.lang.ref.SoftReference
import java.util.TreeMap
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger
import okhttp3.FormBody
import app.pay.sdk.PayLauncher
import paycore.SdkVersion
import app.thread.ThreadUtils
import common.Crypto
import app.network.request.HttpRequest2
import app.pay.request.PayOptionRequest
import app.pay.option.PayOptionLogic
import app.pay.option.PayOptionCallback
import pay.helper.PayHistoryUtil
import pay.helper.PayReport
import app.ui.dialog.LoadingDialog
import app.pay.sdk.common.CacheManager
import pay.sdk.core.common.SpHelper
import pay.sdk.core.common.back.BackHandlerHolder
import app.pay.sdk.BackHandler
import paysdk.PayServiceNative
import paysdk.PaySdkCallback
import app.resources.AppContext

/**
 * One instance holds the state of a single purchase at a time: serviceOrder and productId from
 * startPay, payOrder from the server, and the client, activity and scope from initPay, so a second
 * startPay overwrites what the first one stored.
 */
class GPayViewModule : PayCallback, PurchasesUpdatedListener, PaySdkCallback {

    companion object {

        // Builds the billing flow parameters for the matching SKU and starts the Play purchase screen
        fun launchBuyFlow(self: GPayViewModule, oldSkus: String?) {
            Logger.info("GPayViewModule", "start google pay")
            EventTracker("google_pay_start").send()
            // Returns without telling the listener when queryProducts has not stored any SKU
            // details yet, so no purchase screen opens.
            if (self.skuDetailsList == null) {
                return
            }
            var skuDetail: SkuDetails? = null
            // Takes the first SKU whose id equals the requested product id; if none matches, the
            // method returns at the next check, again without a listener call.
            for (sku1 in self.skuDetailsList!!) {
                if (sku1.sku == oldSkus) {
                    skuDetail = sku1
                    break
                }
            }
            if (skuDetail == null) {
                return
            }

            // Only the SKU details are set, so a plain one-time purchase is built. The outcome
            // arrives in onPurchasesUpdated(billingResult, list).
            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build()
            val acactivity: Activity = self.context
            self.billingClient.launchBillingFlow(acactivity, flowParams)
        }

        /**
         * Lives in the companion, so every instance shares one counter. It starts at 1 and is
         * reset to 1 by each finished setup. Traced: disconnects at counts 1, 2, 3 and 4 each
         * reconnect, and the fifth disconnect in a row (count 5) reports failure instead.
         */
        var retryCount = 1

    }


    /**
     * Receives onProductsLoaded, onPaySuccess and onPurchaseFailed; every call on it is null-safe,
     * so results are dropped while no callback is set.
     */
    var payListener: ProductCallback? = null

    /**
     * Set by startPay and read later by the server check, the success relays and onActivityResult,
     * which does nothing while this is still null.
     */
    private var serviceOrder: ServiceOrderInfo? = null

    /**
     * The product of the current purchase, set by startPay and sent in the server check as part of
     * CheckPayData.
     */
    private var productId: String? = null


    override fun setProductCallback(payListener: ProductCallback) {
        this.payListener = payListener

    }

    var isTestMode = false

    /**
     * Filled by queryProducts from the Play query result; launchBuyFlow searches it for the SKU to
     * buy.
     */
    var skuDetailsList: List<SkuDetails>? = null
    /**
     * Purchases owned when the connection was set up. startPay looks here for an earlier purchase
     * of the same product and, if one is found, offers to finish it.
     */
    private var unfinishedPurchase: Purchase.PurchasesResult? = null

    /**
     * Assigned only by initPay outside test mode, so in test mode any billing call would throw for
     * an uninitialized property.
     */
    lateinit var billingClient: BillingClient


    /**
     * The activity given to initPay, used for the billing screen, the dialogs and the pay SDK;
     * reading it before initPay throws.
     */
    lateinit var context: ComponentActivity
    private lateinit var lifecycleScope: LifecycleCoroutineScope



    /**
     * Connection callback for one BillingClient; it keeps the activity and products so that a
     * disconnect can rerun initPay with the same arguments.
     */
    class BillingConnectionListener(private val this0: GPayViewModule, private var activity: ComponentActivity, private var products: List<Product>) : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {

            EventTracker("GPayViewModule start connect").send()

            Logger.info("GPayViewModule", "gpay billingDisconnected count $retryCount")
            if (retryCount < 5) {
                // initPay builds a new BillingClient and a new listener, so each retry replaces
                // the client instead of reconnecting the old one.
                this0.initPay(activity, products, this0.isTestMode)
            } else {
                EventTracker("GPayViewModule connect fail").send()
                this0.payListener?.onPurchaseFailed("")
            }
            // Incremented after initPay has only started the new connection, so the next
            // disconnect callback already sees the new count.
            retryCount++
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            Logger.info("GPayViewModule", "gpay billingSetupFinish code ${billingResult.responseCode} ${billingResult.debugMessage}")

            val setupEvent = EventTracker("GPayViewModule setup_result")
            setupEvent.put("content", billingResult.responseCode.toString())
            setupEvent.send()
            // A finished setup, even a failed one, resets the shared retry count for later
            // disconnects.
            retryCount = 1

            // Code 0 is BillingResponseCode.OK; only then are products and owned purchases loaded.
            if (billingResult.responseCode == 0) {

                // Runs in the activity's lifecycle scope, so the loading is cancelled when that
                // activity is destroyed.
                this0.lifecycleScope.launch {
                    this0.queryProducts(products)

                    // Loads the purchases that are still owned so they can be consumed later
                    val client = this0.billingClient
                    val purchasesResult: Purchase.PurchasesResult = client.queryPurchases("inapp")
                    this0.unfinishedPurchase = purchasesResult
                }

            } else {

                // Any other setup code reports a failure with an empty message, and the products
                // are never loaded.
                this0.payListener?.onPurchaseFailed("")

            }

        }

    }

    override fun initPay(
        context: ComponentActivity,
        products: List<Product>,
        isTest: Boolean
    ) {
        this.context = context
        this.isTestMode = isTest
        this.lifecycleScope = context.lifecycleScope

        // Test mode skips Play Billing altogether: the products are passed back unchanged, without
        // Play prices, and the pay SDK's debug flag is switched off.
        if (isTestMode) {
            PayServiceNative.getInstance().isDebug = false
            this.payListener?.onProductsLoaded(products)
            return
        }

        // Cleared before connecting, so startPay sees no owned purchase until the new setup has
        // queried them again.
        unfinishedPurchase = null
        // `this` becomes the purchase-update listener, so results arrive in onPurchasesUpdated(
        // billingResult, list).
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build()
        val connectionListener = BillingConnectionListener(this, context, products)

        this.billingClient.startConnection(connectionListener)
    }

    /**
     * Asks Play for the in-app SKUs of the given products, copies the price and original price in
     * micros into each matching product, and then passes the whole list to the listener.
     */
    suspend fun queryProducts(products: List<Product>) {

        val stringList = ArrayList<String>()

        products.forEach({

            // Products without a productId are left out of the query, and so they never receive a
            // price.
            it.productId?.let { stringList.add(it) }
        })

        val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()

        skuDetailsParamsBuilder.setSkusList(ArrayList(stringList))
        skuDetailsParamsBuilder.setType("inapp")
        val skuDetailsResult = withContext(Dispatchers.IO) {
            val aabClient = this@GPayViewModule.billingClient
            // The client hands the listener a result whether the query succeeds or is rejected,
            // so the continuation is always resumed.
            suspendCoroutine<SkuDetailsResult> { continuation ->
                val aaacResponseListener = SkuDetailsResponseListener { billingResult, skuDetails ->
                    continuation.resume(SkuDetailsResult(billingResult, skuDetails))
                }
                aabClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(), aaacResponseListener)
            }
        }

        Logger.info("GPayViewModule", "google skuDetail ${skuDetailsResult.skuDetailsList}")
        EventTracker("GPayViewModule get_google_product").send()

        // Replaces the list that launchBuyFlow searches; a null result leaves nothing to buy and
        // nothing to price.
        skuDetailsList = skuDetailsResult.skuDetailsList

        // Products with no matching SKU keep their previous price fields but are still included in
        // onProductsLoaded.
        products.forEach({ product ->

            run {
                skuDetailsList?.forEach({

                    if (it.sku == product.productId) {
                        product.skuPrice = it.price
                        val originalPriceMicros = it.originalPriceAmountMicros
                        product.priceAMountMicros = originalPriceMicros

                    }
                })
            }

        })

        this.payListener?.onProductsLoaded(products)

    }

    /**
     * Creates the order on the server and, once it exists, either consumes the purchase passed in
     * (consume true) or opens the Play purchase screen for productId (consume false).
     */
    fun startOrder(serviceOrder: ServiceOrderInfo, productId: String, consumePurchase: Purchase?, consume: Boolean) {

        // The string amount wins whenever it is non-empty. Example: payAmountStr "" and payAmount
        // "99" send "99", while payAmountStr "9.90" sends "9.90".
        val payAmount = if (serviceOrder.payAmountStr == null || serviceOrder.payAmountStr?.length == 0) serviceOrder.payAmount else serviceOrder.payAmountStr
        // Every null field is sent as an empty string, so the form always carries all fourteen
        // keys.
        val formBody = FormBody.Builder()
            .add("uid", serviceOrder.uid ?: "")
            .add("channel_id", serviceOrder.channelId ?: "")
            .add("checksum", serviceOrder.checksum ?: "")
            .add("mid", serviceOrder.mid ?: "")
            .add("client_type", serviceOrder.clientType ?: "")
            .add("pay_amount", payAmount ?: "")
            .add("pay_channel", serviceOrder.payChannel ?: "")
            .add("pay_type", serviceOrder.payType ?: "")
            .add("unit", serviceOrder.unit ?: "")
            .add("order_name", serviceOrder.orderName ?: "")
            .add("m_order_id", serviceOrder.mOderId ?: "")
            .add("pay_channel_detail", serviceOrder.payChannelDetail ?: "")
            .add("callback_url", serviceOrder.callBackUrl ?: "")
            .add("phone_number", serviceOrder.phoneNum ?: "")
            .build()
        Logger.info("GPayViewModule", formBody.toString())
        lifecycleScope.launch {

            try {
                val baseResult = PaymentClient.service.createOrder(formBody)
                if (baseResult.isSuccess()) {
                    Logger.info("GPayViewModule", "paySysOrder")
                    // Stored before consuming or buying, because consume serializes payOrder as
                    // the developer payload and the server check reads its orderId.
                    payOrder = baseResult.getData() as PayOrder?

                    if (consume) {

                        // With consume set but no purchase given, nothing happens after the order
                        // is created and the listener is not called.
                        if (consumePurchase != null) {
                            consume(consumePurchase)
                        }
                    } else {
                        launchBuyFlow(this@GPayViewModule, productId)
                    }

                } else {
                    val failEvent = EventTracker("pay_sys_order_fail")
                    failEvent.put("content", baseResult.getMsg())
                    failEvent.send()
                    Logger.info("GPayViewModule", "paySysOrder fail ${baseResult.getMsg()}")

                    this@GPayViewModule.payListener?.onPurchaseFailed(baseResult.getMsg())

                }

            } catch (e: Exception) {

                this@GPayViewModule.payListener?.onPurchaseFailed(e.message)
                val exceptionEvent = EventTracker("pay_sys_order_exception")
                exceptionEvent.put("content", e.message)
                exceptionEvent.send()
                Logger.info("GPayViewModule", "paySysOrder exception $e")
            }

        }

    }

    var payOrder: PayOrder? = null

    /**
     * Runs after a successful consume: it sends the purchase token together with the current
     * productId and order to the server, and turns the server's answer into onPaySuccess or
     * onPurchaseFailed.
     */
    class ConsumeCheckCoroutine(private val this0: GPayViewModule, private val purchase: Purchase) {

        suspend fun run() {
            try {
                val jsonObjectText = JsonUtils.toJson2(
                    CheckPayData("com.galbeto.ralmenix", this0.productId ?: "", purchase.purchaseToken)
                )

                // An empty order id is sent when startOrder never stored a payOrder.
                val orderId = this0.payOrder?.orderId ?: ""

                val baseResult =
                    PaymentClient.service.checkPay(
                        orderId,
                        this0.serviceOrder?.mid ?: "",
                        jsonObjectText
                    )
                if (baseResult.isSuccess()) {
                    // Success is reported with the merchant order id from startPay, not the Play
                    // order id.
                    this0.payListener?.onPaySuccess(this0.serviceOrder?.mOderId ?: "")
                } else {
                    this0.payListener?.onPurchaseFailed(baseResult.getMsg())
                }

                Logger.info("GPayViewModule", "check pay sys result $baseResult")
                val checkEvent = EventTracker("pay_system_check_result")
                checkEvent.put("content", baseResult.getMsg())
                checkEvent.send()

            } catch (e: java.lang.Exception) {
                // An exception reports an empty failure message, and the tracking event is
                // skipped.
                this0.payListener?.onPurchaseFailed("")
                Logger.info("GPayViewModule", "check pay sys result $e")
            }
        }
    }

    /**
     * Entry point for one purchase; it needs initPay to have run, because it reads context, the
     * test mode flag and, outside test mode, the owned purchases.
     */
    override fun startPay(serviceOrder: ServiceOrderInfo, productId: String) {
        Logger.info("GPayViewModule", "start pay")
        this.serviceOrder = serviceOrder
        this.productId = productId
        if (isTestMode) {
            val payService = PayServiceNative.getInstance()
            val activity = this.context
            val mid = serviceOrder.mid
            val uid = serviceOrder.uid
            val userSource = serviceOrder.userSource
            // Reports the pay button click to the pay SDK
            Logger.debug(PayServiceNative.TAG, "payBtnClickReport")
            // The click is reported only on the main thread and only for a valid user source;
            // otherwise it logs or skips and the payment still goes on.
            if (!ThreadUtils.isMainThread()) {
                Logger.error(ThreadUtils.TAG, "Err -> Method must be called in UI thread.")
            } else if (Crypto.isValidUserSource(userSource)) {
                PayReport.reportGameButtonClick(activity, mid, uid, userSource)
            }

            Logger.info("GPayViewModule", "build local payOrder")
            EventTracker("GPayViewModule build_order").send()
            val order = com.lanreza.paysdk.pay.model.PayOrder()
            order.mOrderId = serviceOrder.mOderId ?: ""
            order.mid = serviceOrder.mid ?: ""
            order.uid = serviceOrder.uid ?: ""
            // The user source is fixed here, and the same value must pass Crypto.isValidUserSource
            // in the checks below, or the order is rejected.
            order.userSource = "no_vdm"
            // Same rule as in startOrder: a non-empty payAmountStr wins over payAmount, and a null
            // payAmount becomes an empty string.
            order.payAmount = if (serviceOrder.payAmountStr == null || serviceOrder.payAmountStr?.length == 0) {
                serviceOrder.payAmount ?: ""
            } else {
                serviceOrder.payAmountStr
            }
            // isRealPhone is false only when phoneNum equals this literal exactly; a null phone
            // number counts as real.
            order.isRealPhone = serviceOrder.phoneNum != "7777777777"
            order.phoneNumber = serviceOrder.phoneNum ?: ""
            order.checksum = serviceOrder.checksum ?: ""
            order.clientType = serviceOrder.clientType ?: ""
            order.unit = serviceOrder.unit ?: ""
            order.orderName = serviceOrder.orderName ?: ""
            order.payType = serviceOrder.payType ?: ""
            order.channelId = serviceOrder.channelId
            order.callbackUrl = serviceOrder.callBackUrl ?: ""
            order.returnUrl = serviceOrder.returnUrl ?: ""

            // Installs the cancel dialog as the shared back handler; the dialog's confirm action
            // clears it again before passing the back press on.
            BackHandlerHolder.backHandler = PayCancelDialogHandler

            // Starts the pay SDK transaction
            val payContext = this.context
            val orderUserSource = order.userSource
            val token = order.token
            Logger.debug(PayServiceNative.TAG, "startPayTransaction isDebug\uff1a" + payService.isDebug)
            Logger.debug(PayServiceNative.TAG, "payOrder:" + order.printString())
            // The version code is read from preferences once per process. When nothing is stored
            // yet, pay history and the on-disk cache are wiped and the key is written, so the wipe
            // runs only until a value has been saved.
            if (SdkVersion.versionCode.isNullOrEmpty()) {
                val savedVersionCode = SpHelper.getString(AppContext.instance, "version_code", null)
                SdkVersion.versionCode = savedVersionCode
                if (savedVersionCode.isNullOrEmpty()) {
                    // First run of this SDK version: drop the cached data
                    PayHistoryUtil.clearHistory(AppContext.instance)
                    val cacheStore = CacheManager.getInstance(AppContext.instance).store
                    // The in-memory entries, the size counter and the files are all cleared, so
                    // the cache's bookkeeping matches the emptied directory.
                    cacheStore.entries.clear()
                    cacheStore.size.set(0L)
                    val files = cacheStore.directory.listFiles()
                    if (files != null) {
                        for (file in files) {
                            file.delete()
                        }
                    }
                    SpHelper.putValue(AppContext.instance, "version_code", 14.toString())
                }
            }
            // Checks run in order and the first failure reports its message and stops the payment;
            // only a valid order whose country is supported clears hasError.
            var hasError = true
            if (TextUtils.isEmpty(order.getMid())) {
                payService.reportError("The mid can not be empty.")
            } else if (TextUtils.isEmpty(order.getmOrderId())) {
                payService.reportError("The m_order_id can not be empty.")
            } else if (TextUtils.isEmpty(order.getUid())) {
                payService.reportError("The uid can not be empty.")
            } else if (TextUtils.isEmpty(order.getPayAmount())) {
                payService.reportError("The amount can not be empty.")
            } else if (!Crypto.isValidUserSource(orderUserSource)) {
                payService.reportError("The user source value is invalid")
            } else if (PayOptionLogic.isSupportedCountry(order.getCountry())) {
                hasError = false
            } else {
                payService.reportError("The country value is invalid")
            }
            if (!hasError) {
                val configError = PayOptionLogic.checkSupport()
                // A configuration error is reported, but the flow still goes on to build
                // PayOptionLogic.
                if (!TextUtils.isEmpty(configError)) {
                    payService.reportError(configError)
                }
                // PayLauncher holds the activity through a SoftReference, so the garbage collector
                // may reclaim it under memory pressure.
                val reference = SoftReference(payContext)
                // 152 is the request code that onActivityResult later checks before passing
                // results to the pay SDK.
                val optionLogic = PayOptionLogic(order, PayLauncher(payService, reference, order, orderUserSource, token, 152))
                val isDebug = payService.isDebug
                val logicOrder = optionLogic.order
                if (logicOrder == null) {
                    // With no listener the method returns without any report; otherwise the
                    // listener is assumed to be the PayLauncher built above.
                    val callback = optionLogic.listener ?: return
                    (callback as PayLauncher).service.reportError("PayOptionLogic: mPayOrder null")
                } else {
                    val orderMid = logicOrder.getMid()
                    var country = optionLogic.order.getCountry()
                    val selectPayType = optionLogic.order.getSelectPayType()
                    if (TextUtils.isEmpty(country)) {
                        // An empty country falls back to "in", which is then used both for
                        // validating the preselected type and as the location parameter.
                        country = "in"
                    }
                    val channelId = optionLogic.order.getChannelId()
                    if (!TextUtils.isEmpty(orderMid)) {
                        if (!TextUtils.isEmpty(selectPayType)) {
                            optionLogic.order.putExtInfo("order_pay_type", selectPayType)
                        }
                        val payChannel = PayOptionLogic.findPayHandler(selectPayType)
                        // If the preselected pay type has an enabled handler and is valid for the
                        // country, payment starts at once and no option list is fetched.
                        if ((payChannel?.isEnabled() ?: false) && PayOptionLogic.isValidPayType(country, selectPayType)) {
                            optionLogic.startPay(selectPayType)
                            return
                        }
                        // The loading dialog is shown only while its context is still valid and
                        // the dialog is not already showing; PayOptionCallback receives it so it
                        // can close it when the answer arrives.
                        val loadingDialog = LoadingDialog(payContext)
                        if (loadingDialog.isContextValid()) {
                            val progressDialog = loadingDialog.dialog
                            if (progressDialog != null && !progressDialog.isShowing) {
                                loadingDialog.dialog.show()
                            }
                        }
                        val responseHandler = PayOptionCallback(optionLogic, loadingDialog)
                        val request = HttpRequest2<Any>()
                        // The debug flag of the pay service decides which endpoint the option
                        // request goes to.
                        request.baseUrl = if (isDebug) "http://203.0.113.10:8001/api/pay/" else "https://pay.gateway.example/api/pay/"
                        request.path = "pay/get_pay_type_v2"
                        request.callback = responseHandler
                        // A TreeMap keeps the parameters sorted by key; channel_id and location
                        // are added only when they are non-empty.
                        val map = TreeMap<String, String>()
                        map["mid"] = orderMid
                        if (!TextUtils.isEmpty(channelId)) {
                            map["channel_id"] = channelId
                        }
                        if (!TextUtils.isEmpty(country)) {
                            map["location"] = country
                        }
                        request.params = map
                        PayOptionRequest(payContext, request, "pay/get_pay_type_v2").execute()
                        return
                    }
                    // Reached only when the order from PayOptionLogic has an empty mid.
                    val callback = optionLogic.listener ?: return
                    (callback as PayLauncher).service.reportError("PayOptionLogic: mid null")
                }
            }
            return
        }

        // Scans the owned purchases for the same product without stopping, so the last match is
        // the one offered for consumption.
        var hasUnusedEr = false
        var m: Purchase? = null
        val result = unfinishedPurchase
        if (result != null && result.purchasesList != null) {
            val listSKUs = result.purchasesList
            for (smDetail in listSKUs) {
                if (smDetail.sku == productId) {
                    m = smDetail
                    hasUnusedEr = true
                }
            }
        }

        if (hasUnusedEr) {
            val context = this.context
            // 0 means skip: a fresh order and a new purchase. Any other value creates an order and
            // then consumes the owned purchase instead of buying again.
            val listener: (Int) -> Unit = {
                if (it == 0) {
                    startOrder(serviceOrder, productId, null, false)

                } else {
                    startOrder(serviceOrder, productId, m, true)

                }
            }
            // Bottom dialog asking whether to retry the unfinished purchase
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_unfinish_purchase, null)
            val dialog = Dialog(context, CommonR.style.BottomDialog)
            dialog.setContentView(view)
            dialog.window!!.setGravity(Gravity.BOTTOM)
            dialog.window!!.setBackgroundDrawableResource(CommonR.color.transparent)
            dialog.window!!.decorView.setPadding(0, 0, 0, 0)
            val params: WindowManager.LayoutParams = dialog.window!!.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = params
            view.findViewById<TextView>(R.id.tvSkip)!!.setOnClickListener {
                dialog.dismiss()
                listener(0)
            }
            view.findViewById<TextView>(R.id.tvTry)!!.setOnClickListener {
                dialog.dismiss()
                listener(1)
            }
            EventTracker("gpay_retry_show").send()
            dialog.show()
        }

        // Exactly one path runs: either the dialog above defers startOrder until the user taps, or
        // the order starts right away.
        if (!hasUnusedEr) {
            startOrder(serviceOrder, productId, null, false)
        }
    }

    /**
     * Consumes the purchase with Play, using payOrder as JSON (an empty object when it is null) as
     * the developer payload, and starts the server check only when consuming succeeds.
     */
    suspend fun consume(purchase: Purchase) {
        Logger.info("GPayViewModule", "consume purchase $purchase")
        EventTracker("google_pay_consume").send()
        val purchaseToken = purchase.purchaseToken
        val developerPayload = JsonUtils.toJson2(this.payOrder ?: Any())
        val builder = ConsumeParams.newBuilder()
        builder.setPurchaseToken(purchaseToken)
        builder.setDeveloperPayload(developerPayload)

        val consumeResult = withContext(Dispatchers.IO) {
            val aabClient = billingClient
            // Like the product query, the client always answers the listener, so the coroutine
            // always resumes.
            suspendCoroutine<ConsumeResult> { continuation ->
                val aabbResponseListener = ConsumeResponseListener { billingResult, token ->
                    continuation.resume(ConsumeResult(billingResult, token))
                }
                aabClient.consumeAsync(builder.build(), aabbResponseListener)
            }
        }

        val resultEvent = EventTracker("google_pay_consume_result")
        resultEvent.put("content", consumeResult.billingResult.responseCode.toString())
        resultEvent.send()
        Logger.info("GPayViewModule", "consume result ${consumeResult.billingResult.responseCode}")

        // On any other code the method ends here and the listener is not called.
        if (consumeResult.billingResult.responseCode == 0) {
            // The check runs in a separate coroutine of the lifecycle scope, so consume returns
            // without waiting for the server.
            lifecycleScope.launch {
                ConsumeCheckCoroutine(this@GPayViewModule, purchase).run()
            }
        }
    }

    /**
     * Play's answer to the purchase screen. Only purchases in state PURCHASED (1) that are not yet
     * acknowledged are consumed; a purchase in any other state, such as pending, is only logged.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {

        val callbackEvent = EventTracker("google_pay_call_back")
        callbackEvent.put("content", billingResult.responseCode.toString())
        callbackEvent.send()


        // Each purchase in the list is handled on its own, so several purchases lead to several
        // consumes and server checks.
        if (billingResult.responseCode == 0 && list != null) {
            for (purchase in list) {
                val purchaseEvent = EventTracker("google_pay_result")
                purchaseEvent.put("content", purchase.purchaseState.toString())
                purchaseEvent.send()
                Logger.info("GPayViewModule", "gpay handle purchase res $purchase state ${purchase.purchaseState}")
                if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                    lifecycleScope.launch {
                        consume(purchase)
                    }
                }
            }
        } else if (billingResult.responseCode == 1) {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        } else if (billingResult.responseCode == 6 || billingResult.responseCode == -3 || billingResult.responseCode == 5) {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        } else {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        }
    }

    /**
     * PaySdkCallback relay: success from the pay SDK is reported with the merchant order id from
     * startPay, and the SDK's order id is ignored.
     */
    override fun onPaySuccess(orderId: String?) {
        this.payListener?.onPaySuccess(this.serviceOrder?.mOderId ?: "")
    }

    /**
     * The SDK error message is passed on, or an empty string when there is no error object.
     */
    override fun onPayFailed(orderId: String?, error: PayError?) {
        this.payListener?.onPurchaseFailed(error?.msg ?: "")

    }

    // Not failed yet: the order query that onPaySuccess starts tells whether it was paid.
    override fun onPayPending(orderId: String?) {
        this.payListener?.onPaySuccess(this.serviceOrder?.mOderId ?: "")

    }

    /**
     * A cancel reports a failure with the cancel message, or an empty string.
     */
    override fun onPayCancel(orderId: String?, message: String?) {
        this.payListener?.onPurchaseFailed(message ?: "")

    }


    /**
     * A single shared handler for back presses during a pay SDK payment; it asks the user before
     * leaving.
     */
    object PayCancelDialogHandler : BackHandler {

        override fun handle(activity: Activity) {

            // Clearing the handler first lets the following onBackPressed act normally instead of
            // opening the dialog again.
            val onPayFinish = {
                BackHandlerHolder.backHandler = null
                activity.onBackPressed()
            }

            val commonDialogView = LayoutInflater.from(activity)
                .inflate(CommonR.layout.dialog_pay_cancel, null)
            val dialog = DialogFactory.instance.createBottomDialog(
                activity,
                commonDialogView,
                false
            )

            val tvSkip = commonDialogView.findViewById<View>(CommonR.id.tvSkip)!!
            val tvTry = commonDialogView.findViewById<View>(CommonR.id.tvTry)!!

            // Skip closes the dialog and leaves through onPayFinish, while Try only closes the
            // dialog and the payment stays open.
            tvSkip.setOnClickListener(ConfirmClickListener(onPayFinish, dialog))
            tvTry.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        }
    }


    /**
     * Results count only when a purchase has been started and the request code matches the 152
     * given to PayLauncher. Passing this as the callback routes the SDK's outcome into
     * onPaySuccess, onPayFailed, onPayPending or onPayCancel.
     */
    override fun onActivityResult(requestCode: Int, resCode: Int, data: Intent?) {
        if (serviceOrder != null && requestCode == 152) {
            Logger.info("GPayViewModule", "activity result")
            //结果回调
            EventTracker("GPayViewModule activity_result").send()

            PayServiceNative.onActivityResult(
                serviceOrder?.mOderId,
                requestCode,
                resCode,
                data,
                this@GPayViewModule
            )
        }

    }

}
