/*
 * Handles the bank-list reply for NetBankingPresenter. A reply with at least one popular or
 * all-bank entry is stored on the presenter, shown at once by updateList, and then saved by task
 * 1. A null reply, two empty lists or an error start task 2 instead; it restores lists from cache
 * or assets, and updateList then runs when task 2 finishes.
 */
package pay.netbanking;

import app.network.request.ResponseCallback;
import pay.sdk.core.common.AppLog;

import com.lanreza.paysdk.pay.network.response.NetBankingListResponse;

import common.text.StringUtils;

public class NetBankingPhoneCallback implements ResponseCallback {

    public final NetBankingPresenter presenter;

    public NetBankingPhoneCallback(NetBankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(Exception e, Object requestTag) {
        AppLog.error(presenter.logger7, StringUtils.format("onResponseFailure :").append(e != null ? e.getMessage() : "null").toString());
        presenter.startTask(2, true);
    }

    @Override
    public void onSuccess(Object result, Object requestTag, boolean fromCache) {
        NetBankingListResponse response = (NetBankingListResponse) result;
        if (response == null) {
            AppLog.error(presenter.logger7, "response null");
            presenter.startTask(2, true);
            return;
        }
        // Both lists are overwritten even if empty, so task 2 below sees them as empty and fills
        // them from the cache.
        presenter.allBanks = response.getAllList();
        presenter.popularBanks = response.getPopularList();
        if (presenter.hasItems(presenter.allBanks) || presenter.hasItems(presenter.popularBanks)) {
            presenter.updateList();
            presenter.startTask(1, false);
            return;
        }
        presenter.startTask(2, true);
    }
}
