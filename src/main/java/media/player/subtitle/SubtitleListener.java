package media.player.subtitle;

import media.player.model.MediaError;

/**
 * Receives the result of a subtitle parse, on the thread of the listener's handler.
 */
public interface SubtitleListener {
    void onSubtitleParsed(MediaError result);
}
