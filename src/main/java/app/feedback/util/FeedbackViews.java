package app.feedback.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import app.feedback.FeedbackAttr;
import app.theme.ThemeAttrs;
import app.util2.AppUtilsKt;

/**
 * Styles the feedback screens' buttons: a rounded bar in the theme's feedback_colorPrimary.
 */
public final class FeedbackViews {
    private FeedbackViews() {
    }

    /** The submit bar of the FAQ list. */
    public static void setupSubmit(View view, Context context) {
        view.setBackground(buttonBackground(context));
    }

    /** A text button, with white text on the primary color. */
    public static void applyStyle(TextView textView, Context context) {
        textView.setBackground(buttonBackground(context));
        textView.setTextColor(Color.WHITE);
    }

    private static GradientDrawable buttonBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(ThemeAttrs.resolveColor(context, FeedbackAttr.feedback_colorPrimary));
        drawable.setCornerRadius(AppUtilsKt.dpToPx(context, 4f));
        return drawable;
    }
}
