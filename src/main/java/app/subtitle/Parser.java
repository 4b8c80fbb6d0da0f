package app.subtitle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads one subtitle file format into render options.
 */
public interface Parser {
    RenderOptions parse(InputStream inputStream, String encoding, String trackName) throws IOException;
}
