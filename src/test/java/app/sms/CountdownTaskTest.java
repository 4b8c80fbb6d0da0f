/*
 * Drives CountdownTask by hand against the CountdownState singleton and records each tick the task
 * posts to the main thread. The run goes from 2 seconds down to zero, and the state is then
 * checked to have been reset.
 */
package app.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTaskTest {

    /** Each tick counts down on the main thread; at zero a last tick, then the state resets to 180. */
    @Test
    public void countdownTicksDownThenResets() {
        // A process-wide singleton, so the callback is cleared at the end to keep later tests from
        // appending to this list.
        CountdownState state = CountdownState.getInstance();
        List<Integer> ticks = new ArrayList<>();
        state.onTick = seconds -> {
            ticks.add(seconds);
            return Unit.INSTANCE;
        };
        state.phone = "9876543210";
        state.timer = new Timer();
        // Starting at 2, the first run ticks 1, the second ticks 0, and the third, already at
        // zero, ticks 0 again and resets the state: [1, 0, 0].
        state.remainingSeconds = 2;
        CountdownTask task = new CountdownTask(state);
        for (int i = 0; i < 3; i++) {
            task.run();
            // Ticks are posted to the main looper, and idling it delivers each one before the next
            // run.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(1, 0, 0), ticks);
        assertEquals(180, state.remainingSeconds);
        assertEquals("", state.phone);
        assertEquals(null, state.timer);
        state.onTick = null;
    }
}
