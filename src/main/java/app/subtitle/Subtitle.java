package app.subtitle;

/**
 * The result of parsing one subtitle file.
 */
public class Subtitle extends RenderOptions {

    /**
     * The key the cues of the named track are stored under.
     */
    public String getTrackKey(String trackName) {
        return trackName == null ? "" : trackName;
    }
}
