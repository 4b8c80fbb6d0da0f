/*
 * Handles the submit tap: it checks that a network is available, passes the fragment's fromSource
 * to addImage on the current pager page, then closes the screen through either a thank-you dialog
 * or a toast. Both closing paths end the same way, with a back press on the host activity and a
 * "feedback_close" string posted on the default EventBus. The submit event is logged only when the
 * network check passes.
 */
package app.feedback.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.common.AppContext;
import app.feedback.FeedbackId;
import app.feedback.FeedbackString;
import app.feedback.dialog.FeedbackThanksDialog;
import app.feedback.support.FeedbackSupport;
import app.feedback.ui.list.BaseImageFragment;
import app.feedback.util.FeedbackAnalytics;
import app.registry.ModuleRegistry;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final class SubmitClickListener implements View.OnClickListener {
    public final FeedbackFragment fragment;

    public SubmitClickListener(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z;
        Context context = AppContext.context;
        // No application context, or any exception from the connectivity lookup, counts as
        // offline.
        if (context != null) {
            try {
                // "connectivity" is Context.CONNECTIVITY_SERVICE; having no active network also
                // counts as offline.
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
                z = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
            } catch (Exception unused) {
                z = false;
            }
        } else {
            z = false;
        }
        // Offline: show the network error toast (duration 0 is LENGTH_SHORT) and stop, so nothing
        // is added, shown or logged.
        if (!z) {
            Toast.makeText(this.fragment.getContext(), this.fragment.getString(FeedbackString.feedback_network_error), 0).show();
            return;
        }
        List<BaseImageFragment> pages = this.fragment.pages;
        ViewPager pager = (ViewPager) this.fragment.findViewById(FeedbackId.viewpager);
        // The page is picked by the pager's current item, so the pages list must line up with
        // pager positions; an index past its end throws.
        pages.get(pager.getCurrentItem()).addImage(this.fragment.fromSource);
        // The support module's isSupported flag picks the path: a thank-you dialog when true, a
        // short toast otherwise.
        if (ModuleRegistry.getInstance(FeedbackSupport.class).isSupported()) {
            FeedbackFragment feedbackFragment = this.fragment;
            FragmentActivity activity3 = this.fragment.getActivity();
            FeedbackThanksDialog feedbackThanksDialog = new FeedbackThanksDialog(activity3);
            feedbackThanksDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialogInterface) {
                    // The activity is looked up at dismiss time and null-checked, since
                    // getActivity returns null once the fragment is detached.
                    ComponentActivity activity = SubmitClickListener.this.fragment.getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    EventBus.getDefault().post("feedback_close");
                }
            });
            feedbackThanksDialog.show();
            feedbackFragment.dialog = feedbackThanksDialog;
        } else {
            Toast.makeText(this.fragment.getContext(), this.fragment.getString(FeedbackString.thanks_your), 0).show();
            ComponentActivity activity5 = this.fragment.getActivity();
            if (activity5 != null) {
                activity5.onBackPressed();
            }
            EventBus.getDefault().post("feedback_close");
        }
        // Runs right after the dialog is shown rather than on dismiss, so the event is logged even
        // if Done is never tapped.
        FeedbackAnalytics.logEvent(this.fragment.fromSource, "submit");
    }
}
