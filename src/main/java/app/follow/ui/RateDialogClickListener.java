/*
 * When the attached view is clicked, opens a bottom dialog showing the rate text given to the
 * constructor; the dialog's close icon gets a DismissOnClickListener built from the same text and
 * dialog.
 */
package app.follow.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.DismissOnClickListener;
import app.ralmenix.ViewIds;
import app.util.DialogFactory;

import com.galbeto.ralmenix.R;

import kotlin.jvm.internal.Intrinsics;

public final class RateDialogClickListener implements View.OnClickListener {
    /**
     * Stored at construction and read on every click, so each dialog shows the same text.
     */
    public final String rateText;

    @Override
    public final void onClick(View clickedView) {
        Intrinsics.checkNotNullExpressionValue(clickedView, "it");
        Context context = clickedView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "it.context");
        String rate = this.rateText;
        Intrinsics.checkNotNullParameter(context, "context");

        // The layout is inflated without a parent and handed to DialogFactory, and each click
        // creates and shows a new dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_anchor_coins_rate, null);

        DialogFactory factory = DialogFactory.instance;
        Dialog dialog = factory.createBottomDialog(context, view, false);


        View childView = view.findViewById(ViewIds.tvRate);
        Intrinsics.checkNotNullExpressionValue(childView, "tvRate");
        ((TextView) childView).setText(rate);
        childView = view.findViewById(ViewIds.ivClose);
        DismissOnClickListener closeListener = new DismissOnClickListener(rate, dialog);
        ((ImageView) childView).setOnClickListener(closeListener);
        dialog.show();
    }

    public RateDialogClickListener(String rateText) {
        this.rateText = rateText;
    }
}
