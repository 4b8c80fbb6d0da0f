/*
 * Drives the card-option screen: it reads the order from the launching intent, decides how to get
 * the user's saved cards, and renders them with a header and an add-card entry. loadCards first
 * needs a real phone on the order. For the vdm user source it may first fetch one through
 * CardOptionPhoneCallback, which calls loadCards again. It then serves cards from the shared
 * PaymentCache if any are there, and otherwise requests them over HTTP and refills that cache.
 * Every branch ends in showCards, which reads the shared cards list.
 */
package pay.cardoption;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;

import pay.sdk.core.http.Crypto;
import app.network.request.HttpRequest2;
import app.network.request.ResponseCallback;
import app.pay.base2.BasePayActivity;
import app.pay.base2.SelectionActivity;
import app.pay.request.CardListRequest;
import app.pay.request.OrderPhoneRequest;
import app.resources.PaySdk;
import app.resources.ResourceIds;
import pay.sdk.core.common.AppLog;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.lanreza.paysdk.pay.network.response.CardListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import pay.helper.OrderUtil;
import pay.helper.PayReport;
import pay.helper.PaymentCache;
import pay.nativelist.adapter.BaseListAdapter;
import pay.nativelist.adapter.CardAdapter;

import common.text.StringUtils;

public class CardOptionPresenter implements CardOptionView {
    public final AppLog.Logger logger = new AppLog.Logger("CardOptionPresenter");

    public ViewHandle<CardOptionView> view;
    public ComponentActivity activity;

    public String orderId;
    public PayOrder order;
    /**
     * Cards currently shown, filled from the cache or the server and read by showCards; starts
     * empty so showCards works before any load.
     */
    public List<Card> cards = new ArrayList<>();

    /**
     * The view is cast to CardOptionActivity, so it must be that activity or the constructor
     * throws.
     */
    public CardOptionPresenter(ComponentActivity activity, ViewHandle<CardOptionView> view) {
        this.activity = activity;
        this.view = view;
        ((CardOptionActivity)view).presenter = this;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
            order = PaySdk.instance.getOrder(orderId);
        }
        // A missing extra or an order unknown to PaySdk closes the screen, because every later
        // step reads order.
        if (orderId == null || order == null) {
            AppLog.error(logger, "mOrderId can not null");
            if (view != null) {
                ((CardOptionActivity)view).finish();
            }
            return;
        }
        if (view != null) {
            ((SelectionActivity)view).setAmount(order.getPayAmount());
        }
    }

    public void showCards() {
        if (view != null) {
            ((BasePayActivity)view).hideLoading();
        }

        // Built in display order; for example, two saved cards give four items: header, card,
        // card, add-card entry.
        ArrayList items = new ArrayList<>();

        // add header
        if (activity != null) {
            items.add(new HeaderListData(activity.getString(ResourceIds.pay_native_card_header)));
        }
        // add cards
        if (cards != null && cards.size() > 0) {
            items.addAll(cards);
        }
        // add the "add card" entry
        if (activity != null) {
            // A Card with the add-card flag set acts as the last row rather than a saved card.
            Card card = new Card();
            card.setAddCard(true);
            card.setName(activity.getString(ResourceIds.pay_native_add_card));

            items.add(card);
        }

        if (view != null) {
            BaseListAdapter adapter = new CardAdapter(items);
            adapter.listener = ((CardOptionActivity)view);
            ((CardOptionActivity)view).recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns without drawing anything when the view, activity or order is absent; every other
     * path ends in showCards, directly or through a callback.
     */
    public final void loadCards() {
        if (view == null || activity == null) {
            return;
        }
        String encrypt = null;

        if (order == null) {
            return;
        }
        // Without a real phone, cards are never requested; only vdm orders with no phone at all
        // try to fetch one.
        if (!order.isRealPhone()) {

            if ("vdm".equals(order.getUserSource())) {

                if (order == null || activity == null) {
                    showCards();
                    return;
                }

                if (TextUtils.isEmpty(order.getVdmPhoneNumber()) && TextUtils.isEmpty(order.getPhoneNumber())) {
                    // The phone lookup needs mid, uid and token, so if any is empty the list is
                    // shown without cards.
                    if (TextUtils.isEmpty(order.getMid()) || TextUtils.isEmpty(order.getUid()) || TextUtils.isEmpty(order.getToken())) {
                        showCards();
                        return;
                    }

                    if (view != null) {
                        ((BasePayActivity)view).showLoading();
                    }

                    // Loading stays visible until CardOptionPhoneCallback calls loadCards or
                    // showCards.
                    OrderPhoneRequest.create(activity, order.getMid(), order.getUid(), order.getToken(), new CardOptionPhoneCallback(this)).execute();
                    return;
                }

            }

            showCards();
            return;
        }

        // The encrypted order value is sent as phone_number; an empty result means no request can
        // be made.
        encrypt = Crypto.encrypt(order);

        if (TextUtils.isEmpty(encrypt)) {
            showCards();
            return;
        }

        List<Card> localCards = null;
        // Copies are taken under the cache's lock so later changes to the shared cache do not
        // reach this list.
        synchronized (PaymentCache.cards) {
            localCards = new ArrayList<>();
            for (Card card : PaymentCache.cards) {
                localCards.add(new Card(card));
            }
        }

        // Any cached card skips the network request entirely; refreshCards therefore also reuses
        // the cache while it is non-empty.
        if (localCards.size() > 0) {
            AppLog.info(logger, "use local card cache");
            cards.clear();
            cards.addAll(localCards);
            showCards();
            return;
        }

        ((BasePayActivity)view).showLoading();

        // Local copy of the activity captured for the callback and request.
        final ComponentActivity activity = this.activity;
        final ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onError(Exception e, Object requestTag) {
                {
                    if (e != null) {
                        AppLog.error(logger, StringUtils.format("card onResponseFailure :").append(e.getMessage()).toString());
                    } else {
                        AppLog.error(logger, "card onResponseFailure");
                    }
                    showCards();
                }
            }

            @Override
            public void onSuccess(Object result, Object requestTag, boolean fromCache) {
                CardListResponse response = (CardListResponse) result;
                if (response != null) {
                    if (response.isSuc() && response.getCardList() != null) {
                        AppLog.info(logger, StringUtils.format("card success :").append(response.getCardList().size()).toString());
                        // The server's list is reversed in place before being stored, so both
                        // cards and the cache hold the reversed order.
                        Collections.reverse(response.getCardList());
                        cards.clear();
                        cards.addAll(response.getCardList());

                        // The cache is replaced with copies of the new list, so the next loadCards
                        // will use it instead of the network.
                        synchronized (PaymentCache.cards) {
                            PaymentCache.cards.clear();
                            for (Card card : cards) {
                                PaymentCache.cards.add(new Card(card));
                            }
                        }
                    } else {
                        // On a failed reply, cards keeps its previous contents.
                        AppLog.error(logger, StringUtils.format("card Error :").append(response.getMsg()).toString());
                    }
                }
                showCards();
            }
        };

        // request the card list
        final String merchant = order.getMid();
        boolean isDebug = PaySdk.instance.debug;
        HttpRequest2 request = new HttpRequest2();
        // The debug flag picks both the base URL and request.debug below.
        request.baseUrl = isDebug ? "http://203.0.113.10:8001/api/pay/" : "https://billing.example/api/pay/";
        request.path = "pay/get_bank_card_list";
        request.callback = callback;
        // TreeMap keeps the parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("phone_number", encrypt);
        params.put("pay_type", OrderUtil.toChannelName("cashfree_WAP"));
        // mid is sent only when the order has one.
        if (!TextUtils.isEmpty(merchant)) {
            params.put("mid", merchant);
        }
        request.debug = isDebug;
        request.params = params;
        new CardListRequest(activity, request, "pay/get_bank_card_list").execute();
    }

    @Override
    public void openAddCard() {
        if (activity != null) {
            // Reports the native pay-type back event for the card scene; nothing happens after
            // onComplete has cleared activity.
            PayReport.reportNativePayTypeBack(activity, orderId, PayReport.SceneName.card);
        }
    }

    @Override
    public void openCardPay() {
        if (activity != null) {
            // Reports the native pay-type show event for the card scene.
            PayReport.reportNativePayTypeShow(activity, orderId, PayReport.SceneName.card);
        }
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void refreshCards() {
        loadCards();
    }

    @Override
    public void onComplete() {
        // After this, loadCards returns at once and showCards leaves out the header and add-card
        // rows.
        activity = null;
    }
}
