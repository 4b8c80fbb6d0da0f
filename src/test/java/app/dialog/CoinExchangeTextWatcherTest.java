/*
 * Checks the exchange form's alert text as amounts are typed. A MeFragment is filled in by hand
 * with 500 held coins, a coin rate of 100 and a cash rate of 1, without being attached.
 * ExchangeClickListener is clicked to open the dialog, and the newest dialog is read back. Every
 * setText call runs the form's text watcher synchronously, so each assertion reads the alert
 * straight after typing.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.follow.ui.ExchangeClickListener;
import app.follow.ui.MeFragment;
import app.ralmenix.ViewIds;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The me tab's exchange form: coins per unit is the minimum, the coins held the maximum. */
@RunWith(RobolectricTestRunner.class)
public class CoinExchangeTextWatcherTest {

    /**
     * The held amount is a string because it goes into the specie field as text. The 45.9 case
     * shows it may be fractional.
     */
    private static Dialog openExchange(String held) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        MeFragment me = new MeFragment();
        me.userInfo = new UserInfo();
        me.userInfo.specie = held;
        me.coinRate = 100;
        me.cashRate = 1;
        // The click target is a bare view made on the themed activity.
        new ExchangeClickListener(me).onClick(new View(activity));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void typedAmountIsCheckedAgainstRateAndCoinsHeld() {
        Dialog dialog = openExchange("500");
        EditText amount = dialog.findViewById(ViewIds.etExchange);
        TextView alert = dialog.findViewById(ViewIds.tvExAlert);
        amount.setText("99");
        // 99 is below the 100 coins one unit costs, so the alert names the rate as "100".
        assertEquals(dialog.getContext().getString(R.string.exchange_fail_des, "100"), alert.getText().toString());
        amount.setText("501");
        // 501 is one more than the 500 held, so the not-enough-coins message shows.
        assertEquals(dialog.getContext().getString(R.string.no_enough_coin), alert.getText().toString());
        dialog.findViewById(ViewIds.tvExConfirm).performClick();
        // Confirming while the alert shows leaves the dialog open.
        assertTrue(dialog.isShowing());
        amount.setText("500");
        assertEquals("", alert.getText().toString());
        amount.setText("99999999999");
        assertEquals("", alert.getText().toString());

        // Fewer coins than one unit: only the notice, naming the rate.
        Dialog notice = openExchange("45.9");
        assertEquals(dialog.getContext().getString(R.string.exchange_fail_des, "100"),
                ((TextView) notice.findViewById(ViewIds.tvContent)).getText().toString());
    }
}
