/*
 * Receives the reply to the area-list request sent by the state picker screen; both onSuccess and
 * onError return without touching the presenter, so presenter.areas is not filled from here.
 */
package app.pancard.state;

import app.network.request.ResponseCallback;

public class AreaListCallback implements ResponseCallback {

    public final PanCardStatePresenter presenter;

    public AreaListCallback(PanCardStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object response, Object tag, boolean fromCaching) {
        // The area list response is not consumed.
    }

    @Override
    public void onError(Exception error, Object tag) {
    }

}
