/*
 * Attaches an Android Visualizer to an audio session. While the given PlayerManager reports that
 * it is playing, captured FFT bytes go to a ByteCallback. start stores the listener and player,
 * replaces any earlier Visualizer, then sets capture size, rate and scaling and enables it.
 * captureListener reads those shared fields on each capture, so it null-checks both. Setup
 * failures are only logged, which leaves the fields assigned with no capture running.
 */
package app.audio.visualizer;

import android.media.audiofx.Visualizer;

import app.player.config.PlayerManager;
import player.logging.Logger;
import media.player.PlayerListener;

public class AudioVisualizer {
    public Visualizer visualizer;
    public PlayerListener.ByteCallback dataListener;
    public PlayerManager player;

    /**
     * A null listener returns before any state changes. Otherwise, calling again rebinds this same
     * object to the new session.
     */
    public void start(int audioSessionId, boolean captureWaveForm, boolean captureFFT,
                      PlayerListener.ByteCallback audioDataListener, PlayerManager player) {
        if (audioDataListener == null) {
            Logger.e("a", "audioDataListener is null");
            return;
        }

        Logger.i("a", new StringBuilder("audioSession=").append(audioSessionId)
                .append("--current thread=").append(Thread.currentThread().getName()).toString());

        this.dataListener = audioDataListener;
        this.player = player;

        try {
            if (visualizer != null) {
                // Releasing first frees the native effect held for the earlier session before a
                // new one is created.
                visualizer.release();
            }

            visualizer = new Visualizer(audioSessionId);
            // Index 1 of the range is the largest capture size the device supports.
            int captureSize = Visualizer.getCaptureSizeRange()[1];
            // getMaxCaptureRate is in millihertz and three quarters of it is used, so a maximum of
            // 20000 gives 15000, which is 15 captures a second.
            int captureRate = Visualizer.getMaxCaptureRate() * 3 / 4;


            visualizer.setCaptureSize(captureSize);
            visualizer.setDataCaptureListener(captureListener, captureRate, captureWaveForm, captureFFT);
            //scale throughout the full range. See Visualizer class for details
            visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            //enable
            visualizer.setEnabled(true);
        } catch (Exception e) {
            Logger.e("a", "initVisualizer error=" + e.toString());
        }
    }

    public Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i) {
            if (dataListener != null && player != null) {
                if (player.isPlaying()) {
                    dataListener.onFinish();
                }

            }
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i) {
            if (dataListener != null && player != null) {
                if (player.isPlaying()) {
                    dataListener.onData(bytes);
                }
            }
        }
    };
}
