/*
 * Reacts to a failure by telling the optional history callback with onLoadFail, then clearing the
 * stored pay history for the given context.
 */
package pay.helper;

import android.content.Context;

public final class FailureHandler implements FailureCallback {

    public final Context context;
    public final PayHistoryUtil.PayHistoryCallback callback;

    public FailureHandler(Context context, PayHistoryUtil.PayHistoryCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure() {
        // The callback may be null; history is cleared whether or not it is present.
        if (callback != null) {
            callback.onLoadFail();
        }
        PayHistoryUtil.clearHistory(context);
    }
}
