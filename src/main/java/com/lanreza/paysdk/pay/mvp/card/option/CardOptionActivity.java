/*
 * Lists the saved cards for one order, with a CardOptionView presenter that holds the order id and
 * loads the cards. Tapping an entry opens CardActivity, either to add a card for the add entry or
 * to edit the tapped card, reports the tap and leaves this list open. Results from CardActivity
 * come back under request code 10001: 20001 reloads the list and 20002 closes it. The presenter is
 * created in onCreate and called again on back and on destroy.
 */
package com.lanreza.paysdk.pay.mvp.card.option;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.HeaderListData;
import com.lanreza.paysdk.pay.mvp.card.CardActivity;

import pay.nativelist.adapter.BaseListAdapter;
import pay.helper.PayReport;
import app.pay.base2.SelectionActivity;
import pay.cardoption.CardOptionPresenter;
import pay.cardoption.CardOptionView;
import pay.cardoption.ViewHandle;

import app.resources.ResourceIds;

/**
 * 保存的卡界面
 */

public class CardOptionActivity extends SelectionActivity<Card> implements
                                                                ViewHandle<CardOptionView>, BaseListAdapter.OnItemClickListener {

    private static final String PARAM_ORDER_ID = "orderId";

    public static final int REQUEST_CODE = 10001;

    /**
     * Result codes checked in onActivityResult; any other result, including a cancel, leaves the
     * list unchanged.
     */
    public static final int R_CODE_EMPTY = 20001;

    public static final int R_CODE_CARD_MODIFIED = 20002;

    public CardOptionView presenter;

    /**
     * Needs both a non-empty order id and a non-null activity, otherwise nothing starts.
     */
    public static void start(Activity activity, String orderId, int requestCode) {
        if (!TextUtils.isEmpty(orderId) && activity != null) {
            Intent intent = new Intent(activity, CardOptionActivity.class);
            intent.putExtra(PARAM_ORDER_ID, orderId);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public int getEmptyTextRes() {
        // Text resource the base list shows when it has no entries.
        return ResourceIds.pay_card_not_found_tip;
    }

    @Override
    public void onItemClick(View itemView, HeaderListData data, int position) {
        // The adapter's item is cast to Card, so every list entry must be a Card; a tap is ignored
        // when no order id is available yet.
        Card card = (Card) data;
        String orderId = getOrderId();
        if (card == null || TextUtils.isEmpty(orderId)) {
            return;
        }

        PayReport.SceneName scene;
        // One test picks both the screen mode and the report scene: the add entry gives addCard,
        // and any other card gives saveCard.
        if (card.isAddCard()) {
            // 跳转到 CardActivity 添加卡, CardOptionActivity 不主动结束
            CardActivity.startAddCard(this, orderId, CardActivity.REQUEST_CODE);
            scene = PayReport.SceneName.addCard;
        } else {
            // CardOptionActivity 不主动结束
            CardActivity.startEditCard(this, orderId, card, CardActivity.REQUEST_CODE);
            scene = PayReport.SceneName.saveCard;
        }

        PayReport.reportNativePayTypeClick(this, orderId, scene);
    }

    @Override
    public String getOrderId() {
        return presenter != null ? presenter.getOrderId() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (presenter == null) {
            presenter = new CardOptionPresenter(this, this);
        }
        // handleIntent gets the intent built by start before the cards are loaded.
        presenter.handleIntent(getIntent());
        if (presenter != null) {
            presenter.refreshCards();
        }
        if (presenter != null) {
            presenter.openCardPay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This value equals CardActivity.REQUEST_CODE (10001), which onItemClick passes, so this
        // branch sees CardActivity's results. For example, result 20001 reloads the cards in
        // place, 20002 finishes this screen as well, and RESULT_CANCELED (0) changes nothing.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == R_CODE_EMPTY) {
                if (presenter != null) {
                    presenter.refreshCards();
                }
            } else if (resultCode == R_CODE_CARD_MODIFIED) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // openAddCard is called after the default back handling.
        super.onBackPressed();
        if (presenter != null) {
            presenter.openAddCard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onComplete();
        }
    }
}
