/*
 * Logging contract: verbose, d, e and i each take a tag and message.
 */
package player.log;

public interface Logger {

    public void verbose(String TAG, String msg);

    public void d(String TAG, String msg);

    public void e(String TAG, String msg);

    public void i(String TAG, String msg);
}
