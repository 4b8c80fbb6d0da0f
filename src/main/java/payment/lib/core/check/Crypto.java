package payment.lib.core.check;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanreza.paysdk.pay.model.PayOrder;

import java.util.Calendar;

/** Checks of the card form's input (number, expiry, CVV, name), the field titles that show them, and the order's phone. */
public final class Crypto {
    private Crypto() {
    }

    /** Card numbers of 12 to 19 digits that pass the Luhn check. */
    public static boolean isCardNumberValid(String number) {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    public static boolean isCvvValid(String cvv) {
        return cvv != null && cvv.matches("\\d{3,4}");
    }

    /** Month 1 to 12 and a two- or four-digit year, not before the current month. */
    public static boolean isExpiryValid(String month, String year) {
        if (month == null || year == null || !month.matches("\\d{1,2}") || !year.matches("\\d{2}|\\d{4}")) {
            return false;
        }
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        if (year.length() == 2) {
            y += 2000;
        }
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return m >= 1 && m <= 12 && (y > thisYear || (y == thisYear && m >= now.get(Calendar.MONTH) + 1));
    }

    /** A new card: valid number, a holder name, valid expiry and CVV. */
    public static boolean isValidInput(String number, String name, String year, String month, String cvv) {
        return isCardNumberValid(number) && !TextUtils.isEmpty(name) && isExpiryValid(month, year) && isCvvValid(cvv);
    }

    /** Puts the field's title back to its normal text and colour while it is being edited. */
    public static void updateTitle(View edit, TextView title, int titleRes) {
        showTitle(title, titleRes, false);
    }

    /** After a field loses focus: its title, or the error title in red when the non-empty text is invalid. */
    public static void showCheckResult(View edit, String text, TextView title, int titleRes, int errorRes, boolean valid) {
        boolean error = !valid && !TextUtils.isEmpty(text);
        showTitle(title, error ? errorRes : titleRes, error);
    }

    private static void showTitle(TextView title, int textRes, boolean error) {
        if (title == null) {
            return;
        }
        if (!(title.getTag() instanceof ColorStateList)) {
            title.setTag(title.getTextColors());
        }
        title.setText(textRes);
        if (error) {
            title.setTextColor(Color.RED);
        } else {
            title.setTextColor((ColorStateList) title.getTag());
        }
    }

    /** The order's phone: the VDM number if set, otherwise the phone number; null without an order. */
    public static String getPhoneNumber(PayOrder order) {
        if (order == null) {
            return null;
        }
        return !TextUtils.isEmpty(order.getVdmPhoneNumber()) ? order.getVdmPhoneNumber() : order.getPhoneNumber();
    }
}
