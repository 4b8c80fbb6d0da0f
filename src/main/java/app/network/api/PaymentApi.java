package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.CallData;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinResult;
import com.galbeto.ralmenix.lib_commons.model.pay.VipProduct;
import com.galbeto.ralmenix.lib_commons.model.pay.VipResult;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 支付相关接口：项次购买、VIP 商品/下单/查询、金币商品/下单/查询
public interface PaymentApi {

    // 购买内容项
    @POST("charging/item_purchase")
    @FormUrlEncoded
    Object purchaseItem(@Field("item_id") String itemId, @Field("author_uid") String authorUid, Continuation<? super BaseRequestEntity<CoinResult>> $completion);

    // 开始连接计费
    @POST("charging/connection_start")
    @FormUrlEncoded
    Object startConnection(@Field("connect_type") String connectType, Continuation<? super BaseRequestEntity<CallData>> $completion);

    // 获取 VIP 商品列表
    @POST("vip/products")
    Object getVipProducts(@Body RequestBody body, Continuation<? super BaseRequestEntity<List<VipProduct>>> $completion);

    // 创建 VIP 订单
    @POST("vip/order")
    @FormUrlEncoded
    Object createVipOrder(@Field("product_id") String productId, @Field("client_type") String clientType,
            @Field("phone_number") String phoneNumber, @Field("pay_type") String payType,
            @Field("pay_channel") String payChannel, @Field("token") String token,
            Continuation<? super BaseRequestEntity<ServiceOrderInfo>> $completion);

    // 查询 VIP 订单状态
    @POST("vip/query_order")
    @FormUrlEncoded
    Object queryVipOrder(@Field("m_order_id") String mOrderId, Continuation<? super BaseRequestEntity<VipResult>> $completion);

    // 获取金币商品列表
    @POST("coins/products")
    @FormUrlEncoded
    Object getCoinProducts(@Field("is_once") String isOnce, @Field("is_best_offer") String isBestOffer, Continuation<? super BaseRequestEntity<List<CoinProduct>>> $completion);

    // 创建金币订单
    @POST("coins/order")
    @FormUrlEncoded
    Object createCoinOrder(@Field("product_id") String productId, @Field("client_type") String clientType,
            @Field("phone_number") String phoneNumber, @Field("pay_type") String payType,
            @Field("pay_channel") String payChannel, @Field("token") String token,
            Continuation<? super BaseRequestEntity<ServiceOrderInfo>> $completion);

    // 查询金币订单状态
    @POST("coins/query_order")
    @FormUrlEncoded
    Object queryCoinOrder(@Field("m_order_id") String mOrderId, Continuation<? super BaseRequestEntity<CoinResult>> $completion);
}
