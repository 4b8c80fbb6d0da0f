/*
 * Owns the single CountdownState that CountdownState.getInstance returns; it is created when this
 * class loads.
 */
package app.sms;

public final class CountdownStateHolder {
    public static final CountdownStateHolder INSTANCE = null;

    public static final CountdownState state = new CountdownState();
}
