/*
 * Shows a fixed-width thank-you dialog whose container gets a rounded, theme-coloured background
 * built in code, and whose Done button is styled through FeedbackViews and only dismisses the
 * dialog. All setup happens in onCreate after setContentView, because every findViewById call
 * depends on that layout already being inflated.
 */
package app.feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.feedback.FeedbackAttr;
import app.feedback.FeedbackDimen;
import app.feedback.FeedbackId;
import app.feedback.FeedbackLayout;
import app.feedback.FeedbackStyle;
import app.feedback.util.FeedbackViews;
import app.theme.ThemeAttrs;
import app.util2.AppUtilsKt;

public final class FeedbackThanksDialog extends Dialog {
    public FeedbackThanksDialog(Context context) {
        super(context, FeedbackStyle.feedback_dialog);
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(FeedbackLayout.feedback_dialog_thanks);
        Window window = getWindow();
        Context context = getContext();
        // Width is the qb_px_310 dimension in pixels; -2 is WRAP_CONTENT, so the height follows
        // the content.
        window.setLayout(context.getResources().getDimensionPixelOffset(FeedbackDimen.qb_px_310), -2);
        final View findViewById = findViewById(FeedbackId.clParent);
        int resolveColor = ThemeAttrs.resolveColor(getContext(), FeedbackAttr.secondPageBackgroundColor);
        Context context1 = getContext();
        Context context2 = getContext();
        // The qb_px_4 dimension is read in pixels and then passed through dpToPx, so the radius is
        // that converted value, not the raw dimension.
        int dpToPx = AppUtilsKt.dpToPx(context1, context2.getResources().getDimension(FeedbackDimen.qb_px_4));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(resolveColor);
        // Shape 0 is GradientDrawable.RECTANGLE, the shape that honours a corner radius.
        gradientDrawable.setShape(0);
        // A zero result leaves the default square corners.
        if (dpToPx != 0) {
            gradientDrawable.setCornerRadius((float) dpToPx);
        }
        findViewById.setBackgroundDrawable(gradientDrawable);
        TextView textView = findViewById(FeedbackId.tvDone);
        Context context3 = getContext();
        // The Done view is styled first; its click listener then only dismisses, leaving any
        // dismiss listener set by the caller to react.
        FeedbackViews.applyStyle(textView, context3);
        ((TextView) findViewById(FeedbackId.tvDone)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedbackThanksDialog.this.dismiss();
            }
        });
    }
}
