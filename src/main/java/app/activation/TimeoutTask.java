/*
 * Runnable that calls its current listener's onTimeout when run; delayMillis only records a delay
 * for whoever schedules it, and the constructor replaces the five-second default.
 */
package app.activation;

public class TimeoutTask implements Runnable {
    public interface TimeoutListener {
        void onTimeout();
    }

    public long delayMillis = 1000*5;

    public TimeoutListener listener;

    public TimeoutTask(long millis) {
        delayMillis = millis;
    }

    @Override
    public void run() {
        TimeoutListener current = listener;
        if (current != null) {
            current.onTimeout();
        }
    }
}
