package app.resources;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import app.PayService;
import app.pay.order.PayOrderImpl;

import java.util.HashMap;
import java.util.Map;

/** The pay SDK's settings and its registry of the orders being paid, each with the pay service or task that runs it. */
public class PaySdk {
    public static final PaySdk instance = new PaySdk();

    /** Test mode: the SDK's requests go to the test hosts. */
    public boolean debug;

    /** By order id; read and written under this object's lock. */
    public final Map<String, OrderHolder> orderHolders = new HashMap<>();

    /** One order being paid: the order, what pays it, the caller's request code and the option chosen. */
    public static class OrderHolder {
        public PayOrder payOrder;
        public Object service;
        public int requestCode;
        public PaymentOption paymentOption;
    }

    /** Registers the pay service or task that pays the order, replacing any earlier one. */
    public synchronized void register(String orderId, Object service, PayOrder order, int requestCode) {
        OrderHolder holder = new OrderHolder();
        holder.payOrder = order;
        holder.service = service;
        holder.requestCode = requestCode;
        orderHolders.put(orderId, holder);
    }

    /** The pay service or task registered for the order, as the type the caller expects; null if none. */
    @SuppressWarnings("unchecked")
    public static <T> T getPayService(String orderId) {
        synchronized (instance) {
            OrderHolder holder = instance.orderHolders.get(orderId);
            return holder != null ? (T) holder.service : null;
        }
    }

    /** The order step of the PayService registered for the order; null if none is registered. */
    public static PayOrderImpl getOrderInfo(String orderId) {
        Object service = getPayService(orderId);
        return service instanceof PayService ? ((PayService) service).orderImpl : null;
    }

    public synchronized PayOrder getOrder(String orderId) {
        OrderHolder holder = orderHolders.get(orderId);
        return holder != null ? holder.payOrder : null;
    }

    public String getAmount(String orderId) {
        PayOrder order = getOrder(orderId);
        return order != null ? order.getPayAmount() : null;
    }

    /** The order's name, shown as the pay screens' title. */
    public String getPayTitle(String orderId) {
        PayOrder order = getOrder(orderId);
        return order != null ? order.getOrderName() : null;
    }

    public synchronized void savePayOption(String orderId, PaymentOption option) {
        OrderHolder holder = orderHolders.get(orderId);
        if (holder != null) {
            holder.paymentOption = option;
        }
    }

    public synchronized PaymentOption getPaymentOption(String orderId) {
        OrderHolder holder = orderHolders.get(orderId);
        return holder != null ? holder.paymentOption : null;
    }
}
