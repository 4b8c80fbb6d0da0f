/*
 * Empty marker type for the progress receiver. BufferedProgressHandler casts it to PlayerManager.
 */
package app.player.progress;

public interface ProgressCallback {

}
