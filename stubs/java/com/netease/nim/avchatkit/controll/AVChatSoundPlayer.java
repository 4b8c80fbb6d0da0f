// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.controll;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.netease.nim.avchatkit.AVChatKit;

/**
 * Plays the call sounds as system tones (the kit's sound files are not part of the stand-in).
 * One sound at a time: playing a sound stops the one before.
 */
public final class AVChatSoundPlayer {

    /** The call sounds. */
    public enum RingerTypeEnum {
        /** Outgoing call waiting for an answer: ring-back tone, repeated. */
        CONNECTING(AudioManager.STREAM_VOICE_CALL, ToneGenerator.TONE_SUP_RINGTONE, -1),
        /** Incoming call: ringing, repeated; silent when the ringer is off. */
        RING(AudioManager.STREAM_RING, ToneGenerator.TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL, -1),
        /** Balance running out during a call: a short double beep. */
        BALANCE_NOT_ENOUGH(AudioManager.STREAM_VOICE_CALL, ToneGenerator.TONE_PROP_BEEP2, 600);

        final int stream;
        final int tone;
        /** Length in ms, or -1 to repeat until stopped. */
        final int durationMs;

        RingerTypeEnum(int stream, int tone, int durationMs) {
            this.stream = stream;
            this.tone = tone;
            this.durationMs = durationMs;
        }
    }

    private static final AVChatSoundPlayer INSTANCE = new AVChatSoundPlayer();

    private ToneGenerator generator;

    private AVChatSoundPlayer() {
    }

    public static AVChatSoundPlayer instance() {
        return INSTANCE;
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        if (type == null || (type == RingerTypeEnum.RING && ringerSilent())) {
            return;
        }
        try {
            generator = new ToneGenerator(type.stream, ToneGenerator.MAX_VOLUME * 8 / 10);
            generator.startTone(type.tone, type.durationMs);
        } catch (RuntimeException e) {
            // No tone generator on this device (audio busy or not available): stay silent.
            release();
        }
    }

    public synchronized void stop() {
        if (generator != null) {
            generator.stopTone();
        }
        release();
    }

    private void release() {
        if (generator != null) {
            generator.release();
            generator = null;
        }
    }

    private static boolean ringerSilent() {
        Context context = AVChatKit.getContext();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
