package player.output;

/** Where the host app takes the player's log lines, one method per level. */
public interface LogOutput {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void error(String tag, String msg);
}
