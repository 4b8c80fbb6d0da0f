package app.player.control;

/**
 * Static hooks for a {@link PlayerControl}; none of them does any work.
 */
public final class PlayerActions {

    /**
     * The body is empty, so the control passed in is never read and nothing is prepared.
     */
    public static void prepare(final PlayerControl control) {
    }

    public static void setPosition(
            final PlayerControl control,
            final int startTime) {
    }

    public static void start(final PlayerControl control) {
    }

    public static void stop(final PlayerControl control) {
    }

    /**
     * @param control the player control
     * @return always false
     */
    public static boolean isBuffering(final PlayerControl control) {
        // Reports not buffering for any control, including null, because the argument is never
        // read.
        return false;
    }

    public static void resume(final PlayerControl control) {
    }

    public static void release(final PlayerControl control) {
    }

    /**
     * @param control the player control
     * @return always true
     */
    public static boolean isReady(final PlayerControl control) {
        // Reports ready for any control, including null.
        return true;
    }

    public static void reset(final PlayerControl control) {
    }


}
