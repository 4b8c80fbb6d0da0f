package app.network.api;

import com.galbeto.ralmenix.lib_commons.model.CallData;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinProduct;
import com.galbeto.ralmenix.lib_commons.model.pay.CoinResult;
import com.galbeto.ralmenix.lib_commons.model.pay.VipProduct;
import com.galbeto.ralmenix.lib_commons.model.pay.VipResult;
import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import java.util.List;

import v.r_2;

import z.j0.m_2;

// 支付相关接口：项次购买、VIP 商品/下单/查询、金币商品/下单/查询
public interface PaymentApi {

    // 购买内容项
    @m_2("charging/item_purchase")
    @z.j0.e
    Object purchaseItem(@z.j0.c_2("item_id") String itemId, @z.j0.c_2("author_uid") String authorUid, t.r.d<? super BaseRequestEntity<CoinResult>> $completion);

    // 开始连接计费
    @m_2("charging/connection_start")
    @z.j0.e
    Object startConnection(@z.j0.c_2("connect_type") String connectType, t.r.d<? super BaseRequestEntity<CallData>> $completion);

    // 获取 VIP 商品列表
    @m_2("vip/products")
    Object getVipProducts(@z.j0.a r_2 body, t.r.d<? super BaseRequestEntity<List<VipProduct>>> $completion);

    // 创建 VIP 订单
    @m_2("vip/order")
    @z.j0.e
    Object createVipOrder(@z.j0.c_2("product_id") String productId, @z.j0.c_2("client_type") String clientType,
            @z.j0.c_2("phone_number") String phoneNumber, @z.j0.c_2("pay_type") String payType,
            @z.j0.c_2("pay_channel") String payChannel, @z.j0.c_2("token") String token,
            t.r.d<? super BaseRequestEntity<ServiceOrderInfo>> $completion);

    // 查询 VIP 订单状态
    @m_2("vip/query_order")
    @z.j0.e
    Object queryVipOrder(@z.j0.c_2("m_order_id") String mOrderId, t.r.d<? super BaseRequestEntity<VipResult>> $completion);

    // 获取金币商品列表
    @m_2("coins/products")
    @z.j0.e
    Object getCoinProducts(@z.j0.c_2("is_once") String isOnce, @z.j0.c_2("is_best_offer") String isBestOffer, t.r.d<? super BaseRequestEntity<List<CoinProduct>>> $completion);

    // 创建金币订单
    @m_2("coins/order")
    @z.j0.e
    Object createCoinOrder(@z.j0.c_2("product_id") String productId, @z.j0.c_2("client_type") String clientType,
            @z.j0.c_2("phone_number") String phoneNumber, @z.j0.c_2("pay_type") String payType,
            @z.j0.c_2("pay_channel") String payChannel, @z.j0.c_2("token") String token,
            t.r.d<? super BaseRequestEntity<ServiceOrderInfo>> $completion);

    // 查询金币订单状态
    @m_2("coins/query_order")
    @z.j0.e
    Object queryCoinOrder(@z.j0.c_2("m_order_id") String mOrderId, t.r.d<? super BaseRequestEntity<CoinResult>> $completion);
}
