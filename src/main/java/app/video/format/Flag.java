/*
 * Mutable boolean holder; TrackGroup2 keeps lists of them for fixed and adaptive tracks.
 */
package app.video.format;

public class Flag {
    public boolean value;
}
