package app.player;

/**
 * The seek in flight of an engine: state 0 none, 1 issued, 2 done; lastPosition is the last good
 * position to go back to after a failed seek (-1 once used).
 */
public class SeekState {
    public int state;
    public long lastPosition;
    public long seekPosition;
}
