/*
 * Hides one TextView when run; GONE also frees the space it took in the layout.
 */
package app.call.activity;

import android.view.View;
import android.widget.TextView;

public final class HideViewRunnable implements Runnable {
    public HideViewRunnable(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void run() {
        textView.setVisibility(View.GONE);
    }

    public final TextView textView;
}
