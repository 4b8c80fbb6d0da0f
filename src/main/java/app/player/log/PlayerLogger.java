package app.player.log;

import media.player.log.Logger;

/**
 * Forwards each level to the common Logger with an empty argument array.
 */
public class PlayerLogger implements Logger {
    @Override
    public void verbose(String tag, String msg) {
        app.common.util.Logger.verbose(tag, msg, new Object[0]);
    }

    @Override
    public void debug(String tag, String msg) {
        app.common.util.Logger.debug(tag, msg, new Object[0]);
    }

    @Override
    public void error(String tag, String msg) {
        app.common.util.Logger.error(tag, msg, new Object[0]);
    }

    @Override
    public void info(String TAG, String msg) {
        app.common.util.Logger.debug(TAG, msg, new Object[0]);
    }
}
