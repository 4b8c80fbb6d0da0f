package media.player.model;

import app.subtitle.RenderOptions;

/**
 * The outcome of parsing one subtitle source: the parsed options (null when parsing failed) and
 * what the "subtitle_parse" report sends (status 0 = ok, 1 = failed).
 */
public class MediaError {
    public RenderOptions renderOptions;
    public String sourcePath;
    public String mimeType;
    public long usedTime;
    public int status;
    public String msg;
    public String subtitle;

    public MediaError(String sourcePath) {
        this.sourcePath = sourcePath;
    }
}
