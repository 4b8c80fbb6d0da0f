package app.subtitle;

/**
 * One subtitle line shown from startMs on, until the next cue of its track replaces it.
 */
public class Cue2 {
    public final String text;
    public final long startMs;

    public Cue2(String text, long startMs) {
        this.text = text;
        this.startMs = startMs;
    }
}
