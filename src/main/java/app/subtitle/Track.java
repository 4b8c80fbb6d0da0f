/*
 * Holds one subtitle track's name, key, language and selected flag. All fields are final and set
 * once by the constructor.
 */
package app.subtitle;

/**
 * One subtitle track of a parsed file.
 */
public class Track {
    public final String name;
    public final String key;
    public final String language;
    public final boolean selected;

    public Track(String name, String key, String language, boolean selected) {
        this.name = name;
        this.key = key;
        this.language = language;
        this.selected = selected;
    }
}
