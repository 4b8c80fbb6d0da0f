/*
 * Handles the reply to the phone-number lookup that CardOptionPresenter.loadCards starts. A
 * successful reply with a non-empty phone is stored on the presenter's order, and loadCards runs
 * again so that it can go on to fetch the card list. An error, a null reply or a failed reply ends
 * in showCards instead.
 */
package pay.cardoption;

import android.text.TextUtils;

import app.network.request.ResponseCallback;
import pay.sdk.core.common.AppLog;

import com.lanreza.paysdk.pay.network.response.OrderPhoneResponse;

import common.text.StringUtils;

public class CardOptionPhoneCallback implements ResponseCallback {

    public final CardOptionPresenter presenter;

    public CardOptionPhoneCallback(CardOptionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Exception e, Object requestTag) {
        {
            if (e != null) {
                AppLog.error(presenter.logger, StringUtils.format("vdm phone onResponseFailure :").append(e.getMessage()).toString());
            } else {
                AppLog.error(presenter.logger, "vdm phone onResponseFailure");
            }
            presenter.showCards();
        }
    }

    @Override
    public void onSuccess(Object result, Object requestTag, boolean fromCache) {
        OrderPhoneResponse response = (OrderPhoneResponse) result;
        if (response != null) {
            if (response.isSuc() && !TextUtils.isEmpty(response.getPhone())) {
                AppLog.info(presenter.logger, "vdm phone success");
                presenter.order.setVdmPhoneNumber(response.getPhone());
                // Marking the phone as real is what lets the next loadCards take the
                // encrypted-phone path; otherwise it would reach showCards again without fetching
                // cards.
                presenter.order.setRealPhone(true);
                presenter.loadCards();
                // Returning here keeps showCards from running while loadCards is still in
                // progress.
                return;
            } else {
                // placeholder phone number
                presenter.order.setVdmPhoneNumber("7777777777");
                AppLog.error(presenter.logger, StringUtils.format("vdm phone Error :").append(response.getMsg()).toString());

            }
        }

        // Reached for a null response and for the failed branch above, so the list is still drawn
        // with whatever cards the presenter already holds.
        presenter.showCards();
    }
}
