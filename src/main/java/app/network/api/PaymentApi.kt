package app.network.api

import com.galbeto.ralmenix.lib_commons.model.CallData
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct
import com.galbeto.ralmenix.lib_commons.model.pay.CoinResult
import com.galbeto.ralmenix.lib_commons.model.pay.VipProduct
import com.galbeto.ralmenix.lib_commons.model.pay.VipResult
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo
import com.ixnobex.library.base.entity.BaseRequestEntity

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

// 支付相关接口：项次购买、VIP 商品/下单/查询、金币商品/下单/查询
interface PaymentApi {

    // 购买内容项
    @POST("charging/item_purchase")
    @FormUrlEncoded
    suspend fun purchaseItem(@Field("item_id") itemId: String, @Field("author_uid") authorUid: String): BaseRequestEntity<CoinResult>

    // 开始连接计费
    @POST("charging/connection_start")
    @FormUrlEncoded
    suspend fun startConnection(@Field("connect_type") connectType: String): BaseRequestEntity<CallData>

    // 获取 VIP 商品列表
    @POST("vip/products")
    suspend fun getVipProducts(@Body body: RequestBody): BaseRequestEntity<List<VipProduct>>

    // 创建 VIP 订单
    @POST("vip/order")
    @FormUrlEncoded
    suspend fun createVipOrder(@Field("product_id") productId: String, @Field("client_type") clientType: String,
            @Field("phone_number") phoneNumber: String, @Field("pay_type") payType: String,
            @Field("pay_channel") payChannel: String, @Field("token") token: String): BaseRequestEntity<ServiceOrderInfo>

    // 查询 VIP 订单状态
    @POST("vip/query_order")
    @FormUrlEncoded
    suspend fun queryVipOrder(@Field("m_order_id") mOrderId: String): BaseRequestEntity<VipResult>

    // 获取金币商品列表
    @POST("coins/products")
    @FormUrlEncoded
    suspend fun getCoinProducts(@Field("is_once") isOnce: String, @Field("is_best_offer") isBestOffer: String): BaseRequestEntity<List<CoinProduct>>

    // 创建金币订单
    @POST("coins/order")
    @FormUrlEncoded
    suspend fun createCoinOrder(@Field("product_id") productId: String, @Field("client_type") clientType: String,
            @Field("phone_number") phoneNumber: String, @Field("pay_type") payType: String,
            @Field("pay_channel") payChannel: String, @Field("token") token: String): BaseRequestEntity<ServiceOrderInfo>

    // 查询金币订单状态
    @POST("coins/query_order")
    @FormUrlEncoded
    suspend fun queryCoinOrder(@Field("m_order_id") mOrderId: String): BaseRequestEntity<CoinResult>
}
