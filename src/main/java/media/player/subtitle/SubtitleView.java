package media.player.subtitle;

/**
 * A view that draws the current subtitle cues over the video.
 */
public interface SubtitleView {
}
