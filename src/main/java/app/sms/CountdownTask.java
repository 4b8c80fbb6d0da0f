/*
 * A TimerTask that moves a CountdownState on by one step each time it runs, posting the work to
 * the main thread so the state and onTick are touched only there.
 */
package app.sms;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.thread.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

public final class CountdownTask extends TimerTask {

    public final CountdownState state;

    public CountdownTask(CountdownState state) {
        super();
        this.state = state;
    }

    public void run() {
        ThreadUtils.runOnMain(new Runnable() {

            public final void run() {
                CountdownState countdown = CountdownTask.this.state;
                Function1<? super Integer, Unit> onTick;
                // A tick above zero lowers the count by one and reports it. A tick at zero or
                // below reports the final value, cancels the timer and lets reset restore 180. For
                // example, a tick at 1 reports 0, and the next tick reports 0 again and then ends
                // the countdown.
                if (countdown.remainingSeconds <= 0) {
                    onTick = countdown.onTick;
                    if (onTick != null) {
                        onTick.invoke(countdown.remainingSeconds);
                    }

                    Timer timer = CountdownTask.this.state.timer;
                    if (timer != null) {
                        timer.cancel();
                    }

                    CountdownTask.this.state.reset();
                } else {
                    CountdownState current = CountdownTask.this.state;
                    current.remainingSeconds--;
                    onTick = current.onTick;
                    if (onTick != null) {
                        onTick.invoke(current.remainingSeconds);
                    }
                }

            }
        });
    }
}
