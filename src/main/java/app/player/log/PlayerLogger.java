/*
 * Adapts the player's LogOutput interface to the app logger, passing each tag and message with an
 * empty format-argument array.
 */
package app.player.log;

import player.output.LogOutput;

public class PlayerLogger implements LogOutput {
    @Override
    public void verbose(String tag, String msg) {
        app.log.Logger.verbose(tag, msg, new Object[0]);
    }

    @Override
    public void debug(String tag, String msg) {
        app.log.Logger.debug(tag, msg, new Object[0]);
    }

    @Override
    public void error(String tag, String msg) {
        app.log.Logger.error(tag, msg, new Object[0]);
    }

    /**
     * Info messages are written at debug level, since this calls app.log.Logger.debug.
     */
    @Override
    public void info(String TAG, String msg) {
        app.log.Logger.debug(TAG, msg, new Object[0]);
    }
}
