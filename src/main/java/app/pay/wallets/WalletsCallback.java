/*
 * Receives the wallet list response. A non-empty list is stored on the presenter, the screen is
 * built, and task 1 saves the list to cache. A null or empty response, or an error, starts task 2
 * instead, which loads a fallback list.
 */
package app.pay.wallets;

import pay.sdk.core.common.AppLog;
import app.network.request.ResponseCallback;

import com.lanreza.paysdk.pay.network.response.WalletsListResponse;

public class WalletsCallback implements ResponseCallback {

    public final WalletsPresenter presenter;

    public WalletsCallback(WalletsPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(Object rsp, Object req, boolean error) {
        WalletsListResponse response = (WalletsListResponse) rsp;
        if (response == null || response.getAllList() == null || response.getAllList().size() == 0) {
            AppLog.e(presenter.logger6, "wallets list null");
            // Task 2 is resumable, so the fallback load carries on even if the screen pauses.
            presenter.startTask(2, true);
            return;
        }
        presenter.wallets = response.getAllList();
        presenter.buildWalletList();
        // The list is already on screen; task 1 only persists it, so pausing may stop it.
        presenter.startTask(1, false);
    }

    @Override
    public void onError(Exception ex, Object req) {
        AppLog.e(presenter.logger6, new StringBuilder("onResponseFailure :").append(ex != null ? ex.getMessage() : "null").toString());
        presenter.startTask(2, true);
    }
}
