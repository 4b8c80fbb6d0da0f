/*
 * Holds the phone, national code, captcha values and SMS key for one SMS code request, plus a
 * countdown in seconds. CountdownTask lowers the countdown through a Timer and reports each value
 * to onTick; getInstance returns one shared instance.
 */
package app.sms;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Timer;

public final class CountdownState {

    public String phone = "";

    public String nationalCode = "";

    public String recaptchaToken = "";

    public String recaptcha = "";

    public String smsKey = "";

    // Countdown in seconds
    public int remainingSeconds = 180;

    public Timer timer;

    public Function1<? super Integer, Unit> onTick;

    public static final CountdownState getInstance() {
        return CountdownStateHolder.state;
    }

    /**
     * Every field returns to its starting value and any running timer is cancelled, but onTick is
     * kept.
     */
    public final void reset() {
        this.phone = "";
        this.nationalCode = "";
        this.recaptchaToken = "";
        this.recaptcha = "";
        this.smsKey = "";
        this.remainingSeconds = 180;
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }

        this.timer = null;
    }
}
