package app.pay.api

import app.network2.ApiUrls
import app.network2.ServiceType
import base.http.ApiBuilder
import com.galbeto.ralmenix.lib_commons.services.pay.model.PayOrder
import com.ixnobex.library.base.entity.BaseRequestEntity
import okhttp3.FormBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The billing server's Google Play payments, built once on first use.
 */
object PaymentClient {
    val service: PaymentService by lazy {
        ApiBuilder(ApiUrls.INSTANCE.getUrl(ServiceType.Billing)).create(PaymentService::class.java)
    }
}

interface PaymentService {
    // 为应用订单 (m_order_id) 创建支付订单
    @POST("pay/create_order")
    suspend fun createOrder(@Body body: FormBody): BaseRequestEntity<PayOrder>

    // 校验已消耗的 Google Play 购买 (data: CheckPayData JSON)
    @POST("pay/check_pay")
    @FormUrlEncoded
    suspend fun checkPay(@Field("order_id") orderId: String, @Field("mid") mid: String,
            @Field("data") data: String): BaseRequestEntity<Any>
}
