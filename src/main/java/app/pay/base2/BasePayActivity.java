/*
 * Base screen for the pay flow. It blocks screenshots of its window, inflates the layout a
 * subclass supplies and wires up the title bar and back button. It also offers a loading overlay
 * and a one-shot message dialog. The finishWith* methods record an outcome as a result code and an
 * intent: 10001 for error, 10004 for failure, 10002 for cancel, 10005 for success. They do not
 * close the screen. onBackPressed can re-apply that stored outcome before the activity closes, and
 * onActivityResult relays a child result back to this screen's caller.
 */
package app.pay.base2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import app.ui.base.BaseActivity;
import pay.sdk.core.common.AppLog;
import pay.sdk.core.common.AppLog.Logger;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.NoteFailDialog;

import com.lanreza.paysdk.pay.model.PayError;

import java.util.Set;

import app.resources.ViewIds;

public abstract class BasePayActivity extends BaseActivity {

    public TextView titleView;

    public final Logger logger2 = new Logger("AbstractBasePay");

    /**
     * Only read in onBackPressed and onActivityResult; while false, back leaves any earlier result
     * as it was, and request 10005 results are relayed.
     */
    public boolean finished = false;

    /**
     * Copies of the last result set by a finishWith* method, so onBackPressed can apply it again;
     * resultCode stays RESULT_CANCELED until then.
     */
    public Intent resultIntent;
    public int resultCode = RESULT_CANCELED;

    public NoteFailDialog loadingDialog = null;
    public View loadingView;
    /**
     * True only while the overlay is visible; onStop reads it to decide whether to hide the
     * overlay.
     */
    public boolean loading;

    /** Set by the native pay screen, which hosts the pay home and result pages. */
    public boolean isNativePay;

    /**
     * Builds the dialog only on the first call; while loadingDialog is non-null, later calls are
     * ignored and their message is dropped.
     */
    public void showDialog(String msg) {
        if (loadingDialog == null) {
            NoteFailDialog noteDialog = new NoteFailDialog(this);
            loadingDialog = noteDialog;
            noteDialog.message = msg;
            TextView messageView = noteDialog.contentView;
            if (messageView != null) {
                messageView.setText(msg);
            }
            // Dismissing the dialog counts as pressing back, so closing the message also leaves
            // the screen.
            DialogInterface.OnDismissListener dismissListener = di -> this.onBackPressed();
            Dialog dialog = loadingDialog.dialog;
            if (dialog != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            BaseDialog shownDialog = loadingDialog;
            // Shows the dialog only when the dialog reports its context as still valid and it is
            // not already on screen, so a repeat show is skipped.
            if (shownDialog.isContextValid()) {
                Dialog innerDialog = shownDialog.dialog;
                if (innerDialog != null && !innerDialog.isShowing()) {
                    shownDialog.dialog.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the payment screens out of screenshots and out of non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        AppLog.d(logger2, "onCreate : " + this);
        // The subclass's layout must be set before any findViewById call below, including the ones
        // in initTitleBar.
        setContentView(getLayoutId());

        // May be null if the layout lacks the overlay; showLoading retries the lookup.
        loadingView = findViewById(ViewIds.loading_view_layout);

        initTitleBar();
    }

    public abstract int getLayoutId();

    @Override
    public void onPause() {
        super.onPause();
        AppLog.d(logger2, "onPause : " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.d(logger2, "onStart : " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.d(logger2, "onResume : " + this);
        // Repeats the title bar lookup on resume so titleView and the back listener match the
        // current content view.
        initTitleBar();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.d(logger2, "onStop : " + this);
        // Clears the overlay when the screen goes to the background, so it does not come back
        // still showing.
        if (loading) {
            hideLoading();
        }
    }

    public abstract String getOrderId();

    /**
     * Safe to call again; each call re-binds titleView, and a layout without a back button just
     * gets no listener.
     */
    public final void initTitleBar() {
        titleView = (TextView) findViewById(ViewIds.top_title);

        // The back view, when present, must be an AppCompatImageButton or the cast throws.
        ImageButton backBtn = (AppCompatImageButton) findViewById(ViewIds.back_ic);
        if (backBtn != null)
            backBtn.setOnClickListener(v -> this.onBackPressed());
    }

    public void setTitleRes(int resId) {
        if (titleView != null)
            titleView.setText(resId);
    }

    public void setPayTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * error must be non-null; the result extras carry orderId, errCode and errMsg under code
     * 10001.
     */
    public void finishWithError(String stateId, PayError error) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", stateId);
        bundle.putInt("errCode", (error.getCode()));
        bundle.putString("errMsg", error.getMsg());
        intent.putExtras(bundle);
        // setResult only fixes what the caller will receive once this activity finishes; the
        // fields below keep a copy for onBackPressed.
        setResult(10001, intent);
        resultCode = 10001;
        resultIntent = intent;
    }


    /**
     * Like finishWithError but with a plain message and no error code, under 10004.
     */
    public void finishWithFailure(String stateId, String failMsg) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", stateId);
        bundle.putString("errMsg", failMsg);
        intent.putExtras(bundle);
        setResult(10004, intent);
        resultCode = 10004;
        resultIntent = intent;
    }

    public void finishWithCancel(String stateId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", stateId);
        intent.putExtras(bundle);
        setResult(10002, intent);
        resultCode = 10002;
        resultIntent = intent;
    }

    public void finishWithSuccess(String stateId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", stateId);
        intent.putExtras(bundle);
        setResult(10005, intent);
        resultCode = 10005;
        resultIntent = intent;
    }

    /**
     * Sets loading only when an overlay view was found, so a layout without one leaves the flag
     * false.
     */
    public void showLoading() {
        AppLog.d(logger2, "showLoading");
        if (loadingView == null)
            loadingView = findViewById(ViewIds.loading_view_layout);

        if (loadingView != null) {
            loading = true;
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        AppLog.d(logger2, "hideLoading");
        if (loadingView != null) {
            loading = false;
            // INVISIBLE hides the overlay but keeps its space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the message dialog with the activity so its window does not outlive it.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
        AppLog.d(logger2, "onDestroy :" + this);
    }

    /**
     * When finished is set, a stored result wins; with none stored, a cancel (10002) is recorded
     * for the current order, and a null order id records nothing. In both cases super then closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (finished) {
            if (resultIntent != null)
                setResult(resultCode, resultIntent);
            else if (getOrderId() != null) {
                finishWithCancel(getOrderId());
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Only request code 10005 is handled, and only before finished is set. The child's intent
        // is passed up as RESULT_OK (-1), and this screen closes right away.
        if (!finished && (10005 == i)) {
            if (AppLog.isEnabled()) {
                AppLog.i(logger2, "ReqCode : 10005");
                AppLog.i(logger2, "API Response : ");
                if (intent != null) {
                    Bundle data = intent.getExtras();
                    if (data != null) {
                        Set<String> keys = data.keySet();
                        for (String key : keys) {
                            // Extras whose value is not a String read as null here and are left
                            // out of the log.
                            if (data.getString(key) != null)
                                AppLog.i(logger2, new StringBuilder("onActivityResult:").append(key).append(" : ").append(data.getString(key)).toString());
                        }
                    }
                }
            }
            setResult(-1, intent);
            finish();
        }
    }
}
