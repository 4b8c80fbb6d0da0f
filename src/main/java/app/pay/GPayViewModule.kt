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
import app.commons.R as CommonR
import app.json2.JsonUtils
import app.dialog2.ConfirmClickListener
import app.dialog2.DismissClickListener
import pay.PayCallback
import pay.product.ProductCallback
import analytics.EventTracker
import app.util.DialogFactory
import app.pay.api.PaymentClient
import c.d.a.a.a
import c.d.a.a.b
import c.d.a.a.b0
import c.d.a.a.c_2
import c.d.a.a.d
import c.d.a.a.e
import c.d.a.a.f
import c.d.a.a.f0
import c.d.a.a.g
import c.d.a.a.g0
import c.d.a.a.h
import c.d.a.a.h0
import c.d.a.a.i
import c.d.a.a.i0
import c.d.a.a.j
import c.d.a.a.k
import c.d.a.a.k0
import c.d.a.a.l0
import c.d.a.a.l_2
import c.d.a.a.m_2
import c.d.a.a.n_2
import c.d.a.a.o_2
import c.d.a.a.p_2
import c.d.a.a.t_2
import c.d.a.a.u_2
import c.d.a.a.v_2
import c.d.a.a.w_2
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
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.log.Logger
import okhttp3.FormBody
import paycore.PayOptionHandler
import paycore.SdkVersion
import paycore.ThreadUtils
import paycore.net.ParamChecker
import paycore.net.RequestParams
import paycore.pay.net.RequestTask
import app.pay.option.PayOptionLogic
import paycore.pay.option.PayTypeResponseHandler
import paycore.pay.report.CacheCleaner
import paycore.pay.report.PayReporter
import app.ui.dialog.LoadingDialog
import paycore.util.DiskCache
import paycore.util.PayLog
import paycore.util.PrefUtils
import paycore.util.ui.PayUiHooks
import paysdk.PayActionHandler
import paysdk.PayServiceNative
import paysdk.PaySdkCallback
import paysdk.PaySdkConfig

class GPayViewModule : PayCallback, l_2, PaySdkCallback {

    /**
     * Helpers shared by every instance. Because retryCount lives here, reconnect attempts are
     * counted across all modules, not per purchase screen.
     */
    companion object {

        // Builds the billing flow parameters for the matching SKU and starts the Play purchase screen
        fun launchBuyFlow(self: GPayViewModule, oldSkus: String?) {
            // Looks up oldSkus in skuDetailsList. If the list is not loaded yet, or the id has no
            // match, it returns without calling payListener, so the caller gets no failure
            // callback.
            Logger.info("GPayViewModule", "start google pay")
            EventTracker("google_pay_start").send()
            if (self.skuDetailsList == null) {
                return
            }
            var skuDetail: m_2? = null
            for (sku1 in self.skuDetailsList!!) {
                if (sku1.a() == oldSkus) {
                    skuDetail = sku1
                    break
                }
            }
            if (skuDetail == null) {
                return
            }

            // Every field except g is left empty, zero or false, so only a plain purchase is
            // built. isUpgrade is always false here, and the extra-params check can trip only
            // through g.b().
            val flowParams = f()
            flowParams.a = null
            flowParams.b = null
            flowParams.e = null
            flowParams.c = null
            flowParams.d = null
            flowParams.f = 0
            flowParams.g = skuDetail
            flowParams.h = false
            val clientsa = self.billingClient
            val acactivity: Activity = self.context
            val clientImpl = clientsa as b
            if (!clientImpl.a()) {
                clientImpl.a(b0.l)
            } else {
                val skuDetails = flowParams.g
                // optString returns "" rather than null for a missing key, so skuType is null only
                // when skuDetails is null.
                val skuType: String? = if (skuDetails == null) null else skuDetails.b.optString("type")
                val sku: String? = skuDetails?.a()
                val hasRewardToken = skuDetails != null && skuDetails.b.has("rewardToken")
                if (sku == null) {
                    c.d.a.c.a.b("BillingClient", "Please fix the input params. SKU can't be null.")
                    clientImpl.a(b0.i)
                } else if (skuType == null) {
                    c.d.a.c.a.b("BillingClient", "Please fix the input params. SkuType can't be null.")
                    clientImpl.a(b0.j)
                } else if (skuType == "subs" && !clientImpl.j) {
                    c.d.a.c.a.b("BillingClient", "Current client doesn't support subscriptions.")
                    clientImpl.a(b0.n)
                } else {
                    val isUpgrade = flowParams.c != null
                    if (isUpgrade && !clientImpl.k) {
                        c.d.a.c.a.b("BillingClient", "Current client doesn't support subscriptions update.")
                        clientImpl.a(b0.o)
                    } else if ((flowParams.h || flowParams.b != null || flowParams.a != null || flowParams.e != null || flowParams.f != 0 || flowParams.g.b() != null) && !clientImpl.l) {
                        c.d.a.c.a.b("BillingClient", "Current client doesn't support extra params for buy intent.")
                        clientImpl.a(b0.g_3)
                    } else if (hasRewardToken && !clientImpl.l) {
                        c.d.a.c.a.b("BillingClient", "Current client doesn't support extra params for buy intent.")
                        clientImpl.a(b0.g_3)
                    } else {
                        c.d.a.c.a.a("BillingClient", "Constructing buy intent for $sku, item type: $skuType")
                        val future: Future<*>
                        if (clientImpl.l) {
                            val bundle = Bundle()
                            bundle.putString("playBillingLibraryVersion", clientImpl.b)
                            if (flowParams.f != 0) {
                                bundle.putInt("prorationMode", flowParams.f)
                            }
                            if (!TextUtils.isEmpty(flowParams.b)) {
                                bundle.putString("accountId", flowParams.b)
                            }
                            if (!TextUtils.isEmpty(flowParams.e)) {
                                bundle.putString("obfuscatedProfileId", flowParams.e)
                            }
                            if (flowParams.h) {
                                bundle.putBoolean("vr", true)
                            }
                            if (!TextUtils.isEmpty(flowParams.c)) {
                                bundle.putStringArrayList("skusToReplace", ArrayList(listOf<String>(flowParams.c)))
                            }
                            if (!TextUtils.isEmpty(flowParams.d)) {
                                bundle.putString("oldSkuPurchaseToken", flowParams.d)
                            }
                            if (!TextUtils.isEmpty(flowParams.a)) {
                                bundle.putString("developerId", flowParams.a)
                            }
                            if (clientImpl.n && clientImpl.r) {
                                bundle.putBoolean("enablePendingPurchases", true)
                            }
                            // A missing skuDetailsToken reads as "" through optString, so the key
                            // is only added when the details carry one.
                            if (!flowParams.g.b.optString("skuDetailsToken").isEmpty()) {
                                bundle.putString("skuDetailsToken", flowParams.g.b.optString("skuDetailsToken"))
                            }

                            if (!TextUtils.isEmpty(flowParams.g.b())) {
                                bundle.putString("skuPackageName", flowParams.g.b())
                            }
                            if (hasRewardToken) {
                                bundle.putString("rewardToken", flowParams.g.b.optString("rewardToken"))
                                if (clientImpl.f != 0) {
                                    bundle.putInt("childDirected", clientImpl.f)
                                }
                                if (clientImpl.g != 0) {
                                    bundle.putInt("underAgeOfConsent", clientImpl.g)
                                }
                            }
                            if (!TextUtils.isEmpty(clientImpl.t)) {
                                bundle.putString("accountName", clientImpl.t)
                            }
                            // Picks the API level from client capability. For example, n = true
                            // gives 9, else h = true gives 7, else 6. h is always false on this
                            // path, so only 9 or 6 occur.
                            val apiVersion: Int = if (clientImpl.n) 9 else if (flowParams.h) 7 else 6
                            future = clientImpl.a(u_2(clientImpl, apiVersion, sku, skuType, bundle), 5000L, null)
                        } else {
                            future = if (isUpgrade) clientImpl.a(t_2(clientImpl, flowParams, sku), 5000L, null) else clientImpl.a(w_2(clientImpl, sku, skuType), 5000L, null)
                        }
                        try {
                            // Blocks up to 5000 ms for the buy-intent bundle. Timeout and
                            // cancellation both map to b0.m, and any other failure maps to b0.l.
                            val bundle2 = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle
                            val aaaResponse = c.d.a.c.a.b(bundle2, "BillingClient")
                            val abbbDebugMessage = c.d.a.c.a.a(bundle2, "BillingClient")
                            // A non-zero response goes to the client's purchase listener as a
                            // result with no purchases, so the failure reaches a(billingResult,
                            // list).
                            if (aaaResponse != 0) {
                                c.d.a.c.a.b("BillingClient", "Unable to buy item, Error response code: $aaaResponse")
                                val resultBuilder = g.a()
                                resultBuilder.a = aaaResponse
                                resultBuilder.b = abbbDebugMessage
                                clientImpl.d.b.a_4.a(resultBuilder.a(), null)
                            } else {
                                // The pending intent and the client's result receiver are handed
                                // to ProxyBillingActivity, which is started from the module's
                                // activity.
                                val intent = Intent(acactivity, ProxyBillingActivity::class.java)
                                intent.putExtra("result_receiver", clientImpl.u)
                                val pendingIntent: PendingIntent? = bundle2.getParcelable("BUY_INTENT")
                                intent.putExtra("BUY_INTENT", pendingIntent)
                                acactivity.startActivity(intent)
                            }
                        } catch (e1: TimeoutException) {
                            c.d.a.c.a.b("BillingClient", "Time out while launching billing flow: ; for sku: $sku; try to reconnect")
                            clientImpl.a(b0.m)
                        } catch (e2: CancellationException) {
                            c.d.a.c.a.b("BillingClient", "Time out while launching billing flow: ; for sku: $sku; try to reconnect")
                            clientImpl.a(b0.m)
                        } catch (e3: Exception) {
                            c.d.a.c.a.b("BillingClient", "Exception while launching billing flow: ; for sku: $sku; try to reconnect")
                            clientImpl.a(b0.l)
                        }
                    }
                }
            }
        }

        /**
         * Starts at 1 and is reset to 1 on every setup result. Disconnects retry while it is below
         * 5: four reconnects at counts 1 to 4, then the fifth disconnect reports failure.
         */
        var retryCount = 1

    }


    var payListener: ProductCallback? = null

    private var serviceOrder: ServiceOrderInfo? = null

    private var productId: String? = null


    override fun setProductCallback(payListener: ProductCallback) {
        this.payListener = payListener

    }

    var isTestMode = false

    /**
     * Replaced on every queryProducts. launchBuyFlow only works after a query has filled it.
     */
    var skuDetailsList: List<m_2>? = null
    /**
     * Purchases still owned when setup finished, cleared at each initPay. startPay checks it to
     * offer finishing an earlier purchase.
     */
    private var unfinishedPurchase: k.a? = null

    /**
     * Only assigned after the test-mode return in initPay, so it must not be read in test mode.
     * Reading it before initPay throws.
     */
    lateinit var billingClient: a


    lateinit var context: ComponentActivity
    private lateinit var lifecycleScope: LifecycleCoroutineScope



    class BillingConnectionListener(private val this0: GPayViewModule, private var activity: ComponentActivity, private var products: List<Product>) : e {
        override fun a() {

            EventTracker("GPayViewModule start connect").send()

            Logger.info("GPayViewModule", "gpay billingDisconnected count $retryCount")
            // The check runs before the increment, so the count shown in the log above is the
            // attempt that just failed.
            if (retryCount < 5) {
                this0.initPay(activity, products, this0.isTestMode)
            } else {
                EventTracker("GPayViewModule connect fail").send()
                this0.payListener?.onPurchaseFailed("")
            }
            retryCount++
        }

        override fun a(billingResult: g) {
            Logger.info("GPayViewModule", "gpay billingSetupFinish code ${billingResult.a} ${billingResult.b}")

            val setupEvent = EventTracker("GPayViewModule setup_result")
            setupEvent.put("content", billingResult.a.toString())
            setupEvent.send()
            // Any setup result, success or error, resets the reconnect budget.
            retryCount = 1

            if (billingResult.a == 0) {

                // Products are queried first, then owned purchases are loaded, both in order
                // inside one coroutine.
                this0.lifecycleScope.launch {
                    this0.queryProducts(products)

                    // Loads the purchases that are still owned so they can be consumed later
                    val client = this0.billingClient as b
                    val purchasesResult: k.a
                    if (!client.a()) {
                        purchasesResult = k.a(b0.l, null)
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.d.a.c.a.b("BillingClient", "Please provide a valid SKU type.")
                        purchasesResult = k.a(b0.f, null)
                    } else {
                        val future: Future<*> = client.a(v_2(client, "inapp"), 5000L, null)
                        purchasesResult = try {
                            // Waits up to 5000 ms. Timeout or cancellation is stored as b0.m and
                            // other errors as b0.h, never leaving unfinishedPurchase unset after
                            // this point.
                            future.get(5000L, TimeUnit.MILLISECONDS) as k.a
                        } catch (e1: TimeoutException) {
                            k.a(b0.m, null)
                        } catch (e2: CancellationException) {
                            k.a(b0.m, null)
                        } catch (e3: Exception) {
                            k.a(b0.h, null)
                        }
                    }
                    this0.unfinishedPurchase = purchasesResult
                }

            } else {

                this0.payListener?.onPurchaseFailed("")

            }

        }

    }

    /**
     * Each call builds a new billing client and resets unfinishedPurchase. In test mode it only
     * reports the given products and returns before any client exists.
     */
    override fun initPay(
        context: ComponentActivity,
        products: List<Product>,
        isTest: Boolean
    ) {
        this.context = context
        this.isTestMode = isTest
        this.lifecycleScope = context.lifecycleScope

        if (isTestMode) {
            PayServiceNative.getInstance().isDebug = false
            this.payListener?.onProductsLoaded(products)
            return
        }

        unfinishedPurchase = null
        // `this` becomes the purchase-update listener, so results arrive in a(billingResult,
        // list).
        this.billingClient = b(null, true, 0, context, this, 0)
        val connectionListener = BillingConnectionListener(this, context, products)

        if ((this.billingClient as b).a()) {
            c.d.a.c.a.a("BillingClient", "Service connection is valid. No need to re-initialize.")
            connectionListener.a(b0.k)
        } else {
            val connectionState = (this.billingClient as b).a_4
            // State 1 is "connecting" and state 3 is "closed", as the log lines state. Both report
            // to the listener at once instead of binding.
            if (connectionState == 1) {
                c.d.a.c.a.b(
                    "BillingClient",
                    "Client is already in the process of connecting to billing service."
                )
                connectionListener.a(b0.c_4)
            } else if (connectionState == 3) {
                c.d.a.c.a.b(
                    "BillingClient",
                    "Client was already closed and can't be reused. Please create another instance."
                )
                connectionListener.a(b0.l)
            } else {
                (this.billingClient as b).a_4 = 1
                val broadcastManager: f0 = (this.billingClient as b).d
                val receiver: g0 = broadcastManager.b
                val appContext: Context = broadcastManager.a
                val filter = IntentFilter("com.android.vending.billing.PURCHASES_UPDATED")
                // The purchases-updated receiver is registered once per receiver object. Its flag
                // stops a second registerReceiver on the same receiver.
                if (!receiver.b) {
                    appContext.registerReceiver(receiver.c_4.b, filter)
                    receiver.b = true
                }
                c.d.a.c.a.a("BillingClient", "Starting in-app billing setup.")
                (this.billingClient as b).i = (this.billingClient as b).a(connectionListener, null)
                // Binds only to a service resolved in the Play Store package. Only the first
                // resolved entry is considered.
                val intent = Intent("com.android.vending.billing.InAppBillingService.BIND")
                intent.setPackage("com.android.vending")
                val queryIntentServices: List<ResolveInfo>? =
                    (this.billingClient as b).e.packageManager.queryIntentServices(intent, 0)
                if (!(queryIntentServices == null || queryIntentServices.isEmpty())) {
                    val serviceInfo: ServiceInfo? = queryIntentServices[0].serviceInfo
                    if (serviceInfo != null) {
                        val packageName = serviceInfo.packageName
                        val serviceName = serviceInfo.name
                        if ("com.android.vending" == packageName && serviceName != null) {
                            val componentName = ComponentName(packageName, serviceName)
                            val intent2 = Intent(intent)
                            intent2.component = componentName
                            intent2.putExtra("playBillingLibraryVersion", (this.billingClient as b).b)
                            // Flag 1 is Context.BIND_AUTO_CREATE. On success the connection object
                            // stored in i drives setup, and this method returns.
                            if ((this.billingClient as b).e.bindService(intent2, (this.billingClient as b).i, 1)) {
                                c.d.a.c.a.a("BillingClient", "Service was bonded successfully.")
                                return
                            }
                            c.d.a.c.a.b(
                                "BillingClient",
                                "Connection to Billing service is blocked."
                            )
                        } else {
                            c.d.a.c.a.b("BillingClient", "The device doesn't have valid Play Store.")
                        }
                    }
                }
                (this.billingClient as b).a_4 = 0
                // Every path that did not bind ends here. The state goes back to 0 so a later
                // initPay can try again.
                c.d.a.c.a.a("BillingClient", "Billing service unavailable on device.")
                connectionListener.a(b0.b)
            }
        }
    }

    suspend fun queryProducts(products: List<Product>) {

        val stringList = ArrayList<String>()

        // Products with a null productId are left out of the query and keep their current price
        // fields.
        products.forEach({

            it.productId?.let { stringList.add(it) }
        })

        val skuDetailsParamsBuilder = n_2(null)

        skuDetailsParamsBuilder.b = ArrayList(stringList)
        skuDetailsParamsBuilder.a = "inapp"
        val skuDetailsResult = withContext(Dispatchers.IO) {
            val aabClient = this@GPayViewModule.billingClient
            val aaaType = skuDetailsParamsBuilder.a
            val aabbSkusList = skuDetailsParamsBuilder.b
            // Each branch hands the listener a result, and the timeout handler i0 gets the same
            // listener, so the continuation is resumed whether the query succeeds, is rejected or
            // times out.
            suspendCoroutine<p_2> { continuation ->
                val aaacResponseListener: o_2 = d(continuation)
                val aaacClient = aabClient as b

                if (!aaacClient.a()) {
                    aaacResponseListener.a(b0.l, null)
                } else if (TextUtils.isEmpty(aaaType)) {
                    c.d.a.c.a.b(
                        "BillingClient",
                        "Please fix the input params. SKU type can't be empty."
                    )
                    aaacResponseListener.a(b0.f, null)
                } else if (aabbSkusList == null) {
                    c.d.a.c.a.b(
                        "BillingClient",
                        "Please fix the input params. The list of SKUs can't be empty."
                    )
                    aaacResponseListener.a(b0.e, null)

                } else if (aaacClient.a(
                        h0(
                            aaacClient,
                            aaaType,
                            aabbSkusList,
                            null,
                            aaacResponseListener
                        ), 30000L, i0(
                            aaacResponseListener
                        )
                    ) == null) {
                    // A null from the submit call means the task was not scheduled. The client's
                    // current result is reported so the coroutine still resumes.
                    aaacResponseListener.a(aaacClient.b(), null)
                }
            }
        }

        Logger.info("GPayViewModule", "google skuDetail ${skuDetailsResult.b}")
        EventTracker("GPayViewModule get_google_product").send()

        skuDetailsList = skuDetailsResult.b

        products.forEach({ product ->

            run {
                skuDetailsList?.forEach({

                    if (it.a() == product.productId) {
                        product.skuPrice = it.b.optString("price")
                        // Prefers original_price_micros and falls back to price_amount_micros. For
                        // example, with only price_amount_micros = 1990000, the product gets
                        // 1990000, which is 1.99 in micros.
                        val originalPriceMicros = if (it.b.has("original_price_micros")) it.b.optLong("original_price_micros") else it.b.optLong("price_amount_micros")
                        product.priceAMountMicros = originalPriceMicros

                    }
                })
            }

        })

        // Products without a matching SKU keep whatever skuPrice they had before.
        this.payListener?.onProductsLoaded(products)

    }

    /**
     * Creates the server order first. Only after it succeeds does it either consume a held
     * purchase (consume = true) or open the buy flow.
     */
    fun startOrder(serviceOrder: ServiceOrderInfo, productId: String, consumePurchase: k?, consume: Boolean) {

        // An empty or null payAmountStr falls back to payAmount. For example, payAmountStr "" and
        // payAmount "99" sends "99".
        val payAmount = if (serviceOrder.payAmountStr == null || serviceOrder.payAmountStr?.length == 0) serviceOrder.payAmount else serviceOrder.payAmountStr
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
                    // payOrder must be set before consume or the buy flow. Both the consume
                    // payload and the later check read it.
                    payOrder = baseResult.getData() as PayOrder?

                    if (consume) {

                        // With consume = true and a null purchase, nothing further happens and no
                        // callback is sent.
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

                // Network or parsing failures report the exception message, which may be null.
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
     * Reads productId, payOrder and serviceOrder from the module when it runs, not when it is
     * created. A later startPay changes what this check sends.
     */
    class ConsumeCheckCoroutine(private val this0: GPayViewModule, private val purchase: k) {

        suspend fun run() {
            try {
                val jsonObjectText = JsonUtils.toJson2(
                    CheckPayData("com.galbeto.ralmenix", this0.productId ?: "", purchase.b())
                )

                // Without a server order, the check is sent with an empty order id.
                val orderId = this0.payOrder?.orderId ?: ""

                val baseResult =
                    PaymentClient.service.checkPay(
                        orderId,
                        this0.serviceOrder?.mid ?: "",
                        jsonObjectText
                    )
                if (baseResult.isSuccess()) {
                    this0.payListener?.onError(this0.serviceOrder?.mOderId ?: "")
                } else {
                    this0.payListener?.onPurchaseFailed(baseResult.getMsg())
                }

                Logger.info("GPayViewModule", "check pay sys result $baseResult")
                val checkEvent = EventTracker("pay_system_check_result")
                checkEvent.put("content", baseResult.getMsg())
                checkEvent.send()

            } catch (e: java.lang.Exception) {
                this0.payListener?.onPurchaseFailed("")
                Logger.info("GPayViewModule", "check pay sys result $e")
            }
        }
    }

    /**
     * Stores the order and product for the later callbacks. Test mode goes through the pay SDK,
     * and normal mode goes through Play Billing.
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
            PayLog.debug(PayServiceNative.TAG, "payBtnClickReport")
            // The click report must run on the main thread. Off it, only an error is logged and
            // the payment still continues below.
            if (!ThreadUtils.isMainThread()) {
                PayLog.error(ThreadUtils.TAG, "Err -> Method must be called in UI thread.")
            } else if (ParamChecker.isValidUserSource(userSource)) {
                PayReporter.reportPayClick(activity, mid, uid, userSource)
            }

            Logger.info("GPayViewModule", "build local payOrder")
            EventTracker("GPayViewModule build_order").send()
            val order = com.lanreza.paysdk.pay.model.PayOrder()
            order.mOrderId = serviceOrder.mOderId ?: ""
            order.mid = serviceOrder.mid ?: ""
            order.uid = serviceOrder.uid ?: ""
            order.userSource = "no_vdm"
            order.payAmount = if (serviceOrder.payAmountStr == null || serviceOrder.payAmountStr?.length == 0) {
                serviceOrder.payAmount ?: ""
            } else {
                serviceOrder.payAmountStr
            }
            // Only this exact phone value marks the order as not a real phone.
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

            // Installed before the SDK flow starts. PayCancelDialogHandler clears it again when
            // the user leaves.
            PayUiHooks.cancelHandler = PayCancelDialogHandler

            // Starts the pay SDK transaction
            val payContext = this.context
            val orderUserSource = order.userSource
            val token = order.token
            PayLog.debug(PayServiceNative.TAG, "startPayTransaction isDebug\uff1a" + payService.isDebug)
            PayLog.debug(PayServiceNative.TAG, "payOrder:" + order.printString())
            // Runs once per process when the version is unknown. With no stored version_code,
            // cached pay data and cache files are wiped before the version is saved.
            if (SdkVersion.versionCode.isNullOrEmpty()) {
                val savedVersionCode = PrefUtils.getString(PaySdkConfig.appContext, "version_code", null)
                SdkVersion.versionCode = savedVersionCode
                if (savedVersionCode.isNullOrEmpty()) {
                    // First run of this SDK version: drop the cached data
                    CacheCleaner.clear(PaySdkConfig.appContext)
                    val cacheStore = DiskCache.get(PaySdkConfig.appContext).store
                    cacheStore.entries.clear()
                    cacheStore.size.set(0L)
                    val files = cacheStore.directory.listFiles()
                    if (files != null) {
                        for (file in files) {
                            file.delete()
                        }
                    }
                    PrefUtils.put(PaySdkConfig.appContext, "version_code", 14.toString())
                }
            }
            // hasError is cleared only when every field is present and the country is valid. Each
            // earlier failure reports its own message.
            var hasError = true
            if (TextUtils.isEmpty(order.getMid())) {
                payService.reportError("The mid can not be empty.")
            } else if (TextUtils.isEmpty(order.getmOrderId())) {
                payService.reportError("The m_order_id can not be empty.")
            } else if (TextUtils.isEmpty(order.getUid())) {
                payService.reportError("The uid can not be empty.")
            } else if (TextUtils.isEmpty(order.getPayAmount())) {
                payService.reportError("The amount can not be empty.")
            } else if (!ParamChecker.isValidUserSource(orderUserSource)) {
                payService.reportError("The user source value is invalid")
            } else if (PayOptionLogic.isValidCountry(order.getCountry())) {
                hasError = false
            } else {
                payService.reportError("The country value is invalid")
            }
            if (!hasError) {
                val configError = PayOptionLogic.checkConfig()
                // A config error is reported, but the flow still continues.
                if (!TextUtils.isEmpty(configError)) {
                    payService.reportError(configError)
                }
                val reference = SoftReference(payContext)
                val optionLogic = PayOptionLogic(order, PayOptionHandler(payService, reference, order, orderUserSource, token, 152))
                val isDebug = payService.isDebug
                val logicOrder = optionLogic.payOrder
                if (logicOrder == null) {
                    val callback = optionLogic.callback ?: return
                    (callback as PayOptionHandler).service.reportError("PayOptionLogic: mPayOrder null")
                } else {
                    val orderMid = logicOrder.getMid()
                    var country = optionLogic.payOrder.getCountry()
                    val selectPayType = optionLogic.payOrder.getSelectPayType()
                    if (TextUtils.isEmpty(country)) {
                        // An empty country is sent as "in".
                        country = "in"
                    }
                    val channelId = optionLogic.payOrder.getChannelId()
                    if (!TextUtils.isEmpty(orderMid)) {
                        if (!TextUtils.isEmpty(selectPayType)) {
                            optionLogic.payOrder.putExtInfo("order_pay_type", selectPayType)
                        }
                        val payChannel = PayOptionLogic.findPayChannel(selectPayType)
                        // A preselected channel that is enabled and supported for the country
                        // starts at once. Otherwise the available pay types are fetched from the
                        // server.
                        if ((payChannel?.isEnabled() ?: false) && PayOptionLogic.isSupported(country, selectPayType)) {
                            optionLogic.startPay(selectPayType)
                            return
                        }
                        val loadingDialog = LoadingDialog(payContext)
                        if (loadingDialog.canShow()) {
                            val progressDialog = loadingDialog.dialog
                            if (progressDialog != null && !progressDialog.isShowing) {
                                loadingDialog.dialog.show()
                            }
                        }
                        val responseHandler = PayTypeResponseHandler(optionLogic, loadingDialog)
                        val request = RequestParams<Any>()
                        request.baseUrl = if (isDebug) "http://203.0.113.10:8001/api/pay/" else "https://pay.gateway.example/api/pay/"
                        request.path = "pay/get_pay_type_v2"
                        request.listener = responseHandler
                        // A TreeMap keeps the request parameters sorted by key.
                        val map = TreeMap<String, String>()
                        map["mid"] = orderMid
                        if (!TextUtils.isEmpty(channelId)) {
                            map["channel_id"] = channelId
                        }
                        if (!TextUtils.isEmpty(country)) {
                            map["location"] = country
                        }
                        request.params = map
                        RequestTask(payContext, request, "pay/get_pay_type_v2").execute()
                        return
                    }
                    val callback = optionLogic.callback ?: return
                    (callback as PayOptionHandler).service.reportError("PayOptionLogic: mid null")
                }
            }
            return
        }

        var hasUnusedEr = false
        var m: k? = null
        // Finds an owned purchase for this product. If several match, the last one is kept in m.
        val result = unfinishedPurchase
        if (result != null && result.a != null) {
            val listSKUs = result.a
            for (smDetail in listSKUs) {
                if (smDetail.c.optString("productId") == productId) {
                    m = smDetail
                    hasUnusedEr = true
                }
            }
        }

        if (hasUnusedEr) {
            val context = this.context
            // 0 (skip) starts a fresh order and buy flow. Any other value creates an order and
            // consumes the held purchase m.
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
            view.findViewById<TextView>(R.id.tvSkip).setOnClickListener {
                dialog.dismiss()
                listener(0)
            }
            view.findViewById<TextView>(R.id.tvTry).setOnClickListener {
                dialog.dismiss()
                listener(1)
            }
            EventTracker("gpay_retry_show").send()
            dialog.show()
        }

        // Without a held purchase the order starts directly. With one, the dialog's buttons start
        // it instead.
        if (!hasUnusedEr) {
            startOrder(serviceOrder, productId, null, false)
        }
    }

    suspend fun consume(purchase: k) {
        Logger.info("GPayViewModule", "consume purchase $purchase")
        EventTracker("google_pay_consume").send()
        val purchaseToken = purchase.b()
        // The current server order, or an empty object when there is none, is sent as the consume
        // payload.
        val developerPayload = JsonUtils.toJson2(this.payOrder ?: Any())
        val builder = h(null)
        builder.a = purchaseToken
        builder.b = developerPayload

        val consumeResult = withContext(Dispatchers.IO) {
            val aabClient = billingClient
            // Like the product query, every branch and the k0 timeout handler resolve the
            // listener, so the coroutine always resumes.
            suspendCoroutine<j> { continuation ->
                val aabbResponseListener: i = c_2(continuation)

                val aaacClient = aabClient as b

                if (!aaacClient.a()) {
                    aabbResponseListener.a(b0.l, null)
                } else if (aaacClient.a(l0(aaacClient, builder, aabbResponseListener), 30000L, k0(aabbResponseListener)) == null) {
                    aabbResponseListener.a(aaacClient.b(), null)
                }
            }
        }

        val resultEvent = EventTracker("google_pay_consume_result")
        resultEvent.put("content", consumeResult.a_4.a.toString())
        resultEvent.send()
        Logger.info("GPayViewModule", "consume result ${consumeResult.a_4.a}")

        // Only a successful consume (code 0) goes on to the server check. Other codes are only
        // logged and tracked.
        if (consumeResult.a_4.a == 0) {
            lifecycleScope.launch {
                ConsumeCheckCoroutine(this@GPayViewModule, purchase).run()
            }
        }
    }

    override fun a(billingResult: g, list: List<k>?) {

        val callbackEvent = EventTracker("google_pay_call_back")
        callbackEvent.put("content", billingResult.a.toString())
        callbackEvent.send()


        if (billingResult.a == 0 && list != null) {
            for (purchase in list) {
                val purchaseEvent = EventTracker("google_pay_result")
                purchaseEvent.put("content", purchase.a().toString())
                purchaseEvent.send()
                Logger.info("GPayViewModule", "gpay handle purchase res $purchase state ${purchase.a()}")
                // Consumes only purchases in state 1 that are not acknowledged. A missing
                // "acknowledged" key defaults to true, so those purchases are skipped.
                if (purchase.a() == 1 && !purchase.c.optBoolean("acknowledged", true)) {
                    lifecycleScope.launch {
                        consume(purchase)
                    }
                }
            }
        } else if (billingResult.a == 1) {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        } else if (billingResult.a == 6 || billingResult.a == -3 || billingResult.a == 5) {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        } else {
            this@GPayViewModule.payListener?.onPurchaseFailed("")
        }
    }

    override fun onPaySuccess(orderId: String?) {
        this.payListener?.onError(this.serviceOrder?.mOderId ?: "")
    }

    override fun onPayFailed(orderId: String?, error: PayError?) {
        this.payListener?.onError(this.serviceOrder?.mOderId ?: "")

    }

    override fun onPayPending(orderId: String?) {
        this.payListener?.onError(this.serviceOrder?.mOderId ?: "")

    }

    override fun onPayCancel(orderId: String?, message: String?) {
        this.payListener?.onError(this.serviceOrder?.mOderId ?: "")

    }


    /**
     * Shown by the pay SDK when the user tries to leave. "Skip" clears the hook and goes back, and
     * "Try" only closes the dialog.
     */
    object PayCancelDialogHandler : PayActionHandler {

        override fun handle(activity: Activity) {

            // The hook is cleared before going back. startPay installs it again for the next
            // test-mode payment.
            val onPayFinish = {
                PayUiHooks.cancelHandler = null
                activity.onBackPressed()
            }

            val commonDialogView = LayoutInflater.from(activity)
                .inflate(CommonR.layout.dialog_pay_cancel, null)
            val dialog = DialogFactory.createBottomDialog(
                activity,
                commonDialogView,
                false
            )

            val tvSkip = commonDialogView.findViewById<View>(CommonR.id.tvSkip)
            val tvTry = commonDialogView.findViewById<View>(CommonR.id.tvTry)

            tvSkip.setOnClickListener(ConfirmClickListener(onPayFinish, dialog))
            tvTry.setOnClickListener(DismissClickListener(dialog))
            dialog.show()
        }
    }


    override fun onActivityResult(requestCode: Int, resCode: Int, data: Intent?) {
        // 152 is the request code given to PayOptionHandler in startPay. Results are ignored until
        // startPay has stored an order.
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
