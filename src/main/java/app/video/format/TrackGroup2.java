/*
 * Mutable track group record: an id plus lists of fixed and adaptive track flags.
 */
package app.video.format;

import java.util.List;

public class TrackGroup2 {
    public String groupId;
    public List<Flag> fixedTracks;
    public List<Flag> adaptiveTracks;
}
