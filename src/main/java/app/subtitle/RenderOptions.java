package app.subtitle;

import java.util.HashMap;
import java.util.List;

/**
 * Parsed subtitles the controller view renders: the tracks, and the cues of each track by track key.
 */
public class RenderOptions {
    public HashMap<String, List<Cue2>> trackCues;
    public List<Track> tracks;
}
