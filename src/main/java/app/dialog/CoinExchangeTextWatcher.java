/*
 * Checks the coin amount typed into an exchange field after each edit and writes a matching
 * message into the tvExAlert view found under the tip view. Only afterTextChanged does any work,
 * because the other two TextWatcher callbacks are empty.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;
import com.galbeto.ralmenix.R;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class CoinExchangeTextWatcher implements TextWatcher {

    public final Context $context;

    /**
     * Upper bound taken from the constructor's sixth argument; amounts above it get the
     * not-enough-coins message.
     */
    public final int $maxCoin;

    public final int $minCoin;

    public final View $tipView;

    public CoinExchangeTextWatcher(View view, Dialog dialog, int i, int i2, Context context, int i3, Function1 callback) {
        this.$tipView = view;
        this.$minCoin = i;
        this.$context = context;
        this.$maxCoin = i3;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        CharSequence charSequence = StringsKt.trim(String.valueOf(editable)).toString();
        // Blank or whitespace-only input skips validation and leaves whatever alert was last
        // shown.
        if ((charSequence == null || charSequence.length() == 0 ? 1 : 0) == 0) {
            int parseInt;
            try {
                parseInt = Integer.parseInt(StringsKt.trim(String.valueOf(editable)).toString());
            } catch (NumberFormatException e) {
                // Non-numeric text, or a number beyond int range such as 99999999999, also leaves
                // the alert unchanged.
                return;
            }
            // Example with minCoin 100 and maxCoin 500: " 50 " trims to 50 and shows the minimum
            // message filled with "100", 600 shows no_enough_coin, and 300 clears the alert.
            if (parseInt < this.$minCoin) {
                TextView alertView = (TextView) this.$tipView.findViewById(ViewIds.tvExAlert);
                alertView.setText(this.$context.getString(R.string.exchange_fail_des, new Object[]{String.valueOf(this.$minCoin)}));
            } else if (parseInt > this.$maxCoin) {
                ((TextView) this.$tipView.findViewById(ViewIds.tvExAlert)).setText(R.string.no_enough_coin);
            } else {
                TextView alertView = (TextView) this.$tipView.findViewById(ViewIds.tvExAlert);
                alertView.setText("");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
