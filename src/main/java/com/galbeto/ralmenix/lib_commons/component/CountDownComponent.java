/*
 * Lifecycle observer that shows a countdown in a TextView. On ON_CREATE it builds and starts a
 * CountDownTimer that ticks every second; each tick rewrites the text, and the end of the count
 * runs the finish callback. On ON_DESTROY it cancels the timer, which also keeps the callback from
 * firing if the count has not ended. The component does nothing until it is registered with a
 * Lifecycle, and the timer field stays null until ON_CREATE.
 */
package com.galbeto.ralmenix.lib_commons.component;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class CountDownComponent implements LifecycleObserver {
    /**
     * Null until onCreate, so calling onDestroy before onCreate throws
     * UninitializedPropertyAccessException from the null check.
     */
    public CountDownTimer timer;
    public final TextView textView;
    public final String prefix;
    /**
     * Whole seconds, multiplied by 1000 into milliseconds when the timer is built.
     */
    public final long durationSeconds;
    public final Function0<Unit> finishCallback;
    public final boolean secondsOnly;

    public CountDownComponent(TextView tvCountdown, String prefixStr, long durationSeconds, Function0<Unit> finish, boolean secondsOnly) {
        this.textView = tvCountdown;
        this.prefix = prefixStr;
        this.durationSeconds = durationSeconds;
        this.finishCallback = finish;
        this.secondsOnly = secondsOnly;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        countDownTimer.cancel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
        // A duration of zero or less makes CountDownTimer.start call onFinish at once, with no
        // tick.
        final long millisInFuture = this.durationSeconds * 1000;
        final long countDownInterval = 1000;
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onFinish() {
                CountDownComponent.this.finishCallback.invoke();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // split the remaining time into days, hours, minutes and seconds
                long days = millisUntilFinished / 86400000;
                long restOfDay = millisUntilFinished - (86400000 * days);
                long hourMillis = 3600000;
                long hours = restOfDay / hourMillis;
                long restOfHour = restOfDay - (hourMillis * hours);
                long minuteMillis = 60000;
                long minutes = restOfHour / minuteMillis;
                // Integer division drops partial seconds, so 1999 ms left shows as 1.
                long seconds = (restOfHour - (minuteMillis * minutes)) / 1000;
                CountDownComponent countDownComponent = CountDownComponent.this;
                // Shows the total seconds left, so 90000 ms shows 90.
                if (countDownComponent.secondsOnly) {
                    countDownComponent.textView.setText(String.valueOf(millisUntilFinished / 1000));
                } else {
                    // Fields are not zero-padded: with prefix "Ends" and 90061000 ms left, the
                    // split gives 1 day, 1 hour, 1 minute and 1 second, and the text "Ends 1
                    // 1:1:1".
                    countDownComponent.textView.setText(CountDownComponent.this.prefix + ' ' + days + ' ' + hours + ':' + minutes + ':' + seconds);
                }
            }
        };
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        countDownTimer.start();
    }
}
