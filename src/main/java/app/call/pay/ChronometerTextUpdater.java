/*
 * Singleton tick listener that copies the chronometer's current text into the floating call
 * window's label on each tick. When no floating label exists, the tick changes nothing.
 */
package app.call.pay;

import android.widget.TextView;

import app.call.CallFloatHelper;
import com.galbeto.ralmenix.internal.widget.MyChronometer;

public final class ChronometerTextUpdater implements MyChronometer.OnTickListener {
    public static final ChronometerTextUpdater INSTANCE = new ChronometerTextUpdater();

    @Override
    public final void onTick(MyChronometer it) {
        String time = it.getText().toString();
        TextView floatText = CallFloatHelper.floatText;
        if (floatText != null) {
            floatText.setText(time);
        }

    }
}
