/*
 * Holds one shared TimingTracker in a static field; EMPTY is declared as a null ConfigHolder.
 */
package app.nim;

import app.ralmenix.TimingTracker;

public final class ConfigHolder {
    public static final TimingTracker store = new TimingTracker();
    public static final ConfigHolder EMPTY = null;
}
