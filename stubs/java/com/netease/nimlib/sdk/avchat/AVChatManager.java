// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One-to-one calls: the engine switch (RTC), local video, renderers, and the call signalling
 * (call2 / accept2 / hangUp2 / sendControlCommand).
 *
 * <p>The signalling server is not rebuilt: an outgoing call is set up locally and becomes the
 * current call; an incoming call appears only through {@link #receiveIncomingCall}, which stands in
 * for the server's push and reaches the observers of {@link #observeIncomingCall}; the peer's
 * answer, hang-up and control commands come the same way through {@link #receiveCalleeAck},
 * {@link #receiveHangUp} and {@link #receiveControlCommand}. An incoming call
 * is pending until {@link #accept2} makes it current (so {@link #getCurrentChatId()} stays 0 while
 * it rings). No media is sent or drawn.
 *
 * <p>Callbacks are called synchronously, before the request method returns. They are typed
 * {@code AVChatCallback<? super X>} so that callbacks written for any supertype of the result
 * (including raw ones) fit, from Java and from Kotlin. Failure codes:
 * {@link #CODE_ENGINE_DISABLED} (RTC not enabled), {@link #CODE_BAD_ARGUMENT},
 * {@link #CODE_NO_SUCH_CALL}, {@link #CODE_BUSY} (another call is current).
 */
public class AVChatManager {

    /** RTC is not enabled (call {@link #enableRtc()} first). */
    public static final int CODE_ENGINE_DISABLED = -1;
    /** Missing account, or a control command that does not fit the call. */
    public static final int CODE_BAD_ARGUMENT = 414;
    /** No current or pending call has this chat id. */
    public static final int CODE_NO_SUCH_CALL = 404;
    /** Another call is already current. */
    public static final int CODE_BUSY = 409;

    // Control commands, as the app's call screens send them.
    private static final byte CMD_SWITCH_AUDIO_TO_VIDEO = 5;
    private static final byte CMD_SWITCH_AUDIO_TO_VIDEO_AGREE = 6;
    private static final byte CMD_SWITCH_AUDIO_TO_VIDEO_REJECT = 7;
    private static final byte CMD_SWITCH_VIDEO_TO_AUDIO = 8;
    private static final byte CMD_BUSY = 9;

    private static final AVChatManager INSTANCE = new AVChatManager();

    private final AtomicLong nextChatId = new AtomicLong(System.currentTimeMillis());
    private final List<Observer<AVChatData>> incomingObservers = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private final List<Observer<AVChatControlEvent>> controlObservers = new ArrayList<>();

    // Engine and local media state.
    private boolean rtcEnabled;
    private boolean videoEnabled;
    private boolean previewing;
    private boolean videoPublished;
    private boolean speakerOn;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private AVChatCameraCapturer capturer;
    private AVChatParameters parameters = new AVChatParameters();
    private AVChatSurfaceViewRenderer localRender;
    private final Map<String, AVChatSurfaceViewRenderer> remoteRenders = new HashMap<>();

    // Signalling state.
    private AVChatData currentCall;
    private AVChatType currentType;
    private final Map<Long, AVChatData> pendingIncoming = new LinkedHashMap<>();

    protected AVChatManager() {
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    // ---- engine ----

    /** Turns the engine on; needed before video, capturer and call requests. */
    public synchronized boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    /**
     * Turns the engine off: local video, renderers, capturer, parameters, speaker and mute state are
     * released, and a call that is still current is dropped.
     */
    public synchronized boolean disableRtc() {
        boolean wasEnabled = rtcEnabled;
        rtcEnabled = false;
        videoEnabled = false;
        previewing = false;
        videoPublished = false;
        speakerOn = false;
        localAudioMuted = false;
        localVideoMuted = false;
        capturer = null;
        parameters = new AVChatParameters();
        localRender = null;
        remoteRenders.clear();
        endCurrentCall();
        return wasEnabled;
    }

    /** Replaces the given parameters' keys in the engine's parameter set. */
    public synchronized void setParameters(AVChatParameters params) {
        if (params != null) {
            parameters.putAll(params);
        }
    }

    public synchronized <T> void setParameter(AVChatParameters.Key<T> key, T value) {
        parameters.set(key, value);
    }

    // ---- local video ----

    /** Sets the camera that feeds local video; needs RTC enabled. */
    public synchronized boolean setupVideoCapturer(AVChatCameraCapturer videoCapturer) {
        if (!rtcEnabled || videoCapturer == null) {
            return false;
        }
        capturer = videoCapturer;
        return true;
    }

    /** Turns the video module on and publishes local video; needs RTC enabled. */
    public synchronized boolean enableVideo() {
        if (!rtcEnabled) {
            return false;
        }
        videoEnabled = true;
        videoPublished = true;
        return true;
    }

    public synchronized boolean disableVideo() {
        boolean was = videoEnabled;
        videoEnabled = false;
        previewing = false;
        videoPublished = false;
        return was;
    }

    /** Starts the local preview; needs video enabled and a capturer. */
    public synchronized boolean startVideoPreview() {
        if (!videoEnabled || capturer == null) {
            return false;
        }
        previewing = true;
        return true;
    }

    public synchronized void stopVideoPreview() {
        previewing = false;
    }

    /** Stops sending local video to the peer (the preview keeps running). */
    public synchronized boolean unpublishVideo() {
        boolean was = videoPublished;
        videoPublished = false;
        return was;
    }

    public synchronized boolean isLocalVideoMuted() {
        return localVideoMuted;
    }

    public synchronized void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    // ---- audio ----

    public synchronized boolean isLocalAudioMuted() {
        return localAudioMuted;
    }

    public synchronized void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public synchronized void setSpeaker(boolean on) {
        speakerOn = on;
    }

    public synchronized boolean speakerEnabled() {
        return speakerOn;
    }

    // ---- renderers ----

    /**
     * Binds local video to {@code render}; null unbinds it. A renderer shows one stream, so it is
     * taken off any remote account it showed.
     */
    public synchronized boolean setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        if (render != null) {
            remoteRenders.values().removeIf(r -> r == render);
        }
        localRender = render;
        return true;
    }

    /**
     * Binds the video of {@code account} to {@code render}; null unbinds it. A renderer shows one
     * stream, so it is taken off local video or another account.
     */
    public synchronized boolean setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
        if (account == null || account.isEmpty()) {
            return false;
        }
        if (render == null) {
            remoteRenders.remove(account);
            return true;
        }
        if (localRender == render) {
            localRender = null;
        }
        remoteRenders.values().removeIf(r -> r == render);
        remoteRenders.put(account, render);
        return true;
    }

    // ---- signalling ----

    /** Chat id of the current (outgoing or accepted) call, or 0 when there is none. */
    public synchronized long getCurrentChatId() {
        return currentCall == null ? 0L : currentCall.getChatId();
    }

    public synchronized void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(incomingObservers, observer, register);
    }

    /** The peer hung up a current or ringing call. */
    public synchronized void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(hangUpObservers, observer, register);
    }

    /** The callee answered this side's call (agree, reject or busy). */
    public synchronized void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(calleeAckObservers, observer, register);
    }

    /** The peer sent a control command on the current call. */
    public synchronized void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
        observe(controlObservers, observer, register);
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /**
     * Calls {@code account}. On success the call becomes current and the callback gets its data
     * (the option's extension text is the call's extra).
     */
    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<? super AVChatData> callback) {
        int code;
        AVChatData data = null;
        synchronized (this) {
            if (!rtcEnabled) {
                code = CODE_ENGINE_DISABLED;
            } else if (account == null || account.isEmpty() || type == null || type == AVChatType.UNKNOWN) {
                code = CODE_BAD_ARGUMENT;
            } else if (currentCall != null) {
                code = CODE_BUSY;
            } else {
                code = 0;
                data = new AVChatData(nextChatId.incrementAndGet(), account, type, System.currentTimeMillis(),
                        option == null ? null : option.extendMessage);
                startCall(data);
            }
        }
        deliver(callback, code, data);
    }

    /** Answers the pending incoming call {@code chatId}; it becomes the current call. */
    public void accept2(long chatId, AVChatCallback<? super Void> callback) {
        int code;
        synchronized (this) {
            AVChatData data = pendingIncoming.get(chatId);
            if (!rtcEnabled) {
                code = CODE_ENGINE_DISABLED;
            } else if (data == null) {
                code = CODE_NO_SUCH_CALL;
            } else if (currentCall != null) {
                code = CODE_BUSY;
            } else {
                code = 0;
                pendingIncoming.remove(chatId);
                startCall(data);
            }
        }
        deliver(callback, code, null);
    }

    /** Ends call {@code chatId}, whether it is current or still ringing. */
    public void hangUp2(long chatId, AVChatCallback<? super Void> callback) {
        int code;
        synchronized (this) {
            if (currentCall != null && currentCall.getChatId() == chatId) {
                endCurrentCall();
                code = 0;
            } else if (pendingIncoming.remove(chatId) != null) {
                code = 0;
            } else {
                code = CODE_NO_SUCH_CALL;
            }
        }
        deliver(callback, code, null);
    }

    /**
     * Sends control command {@code command} on call {@code chatId} ({@code callback} may be null).
     * 5 asks to switch an audio call to video, 6 agrees (the call becomes video), 7 refuses, 8
     * switches a video call to audio; 9 (busy) declines a ringing incoming call. Other commands
     * are passed on unchecked.
     */
    public void sendControlCommand(long chatId, byte command, AVChatCallback<? super Void> callback) {
        int code;
        synchronized (this) {
            if (currentCall != null && currentCall.getChatId() == chatId) {
                code = applyCommand(command);
            } else if (pendingIncoming.containsKey(chatId)) {
                if (command == CMD_BUSY) {
                    pendingIncoming.remove(chatId);
                }
                code = 0;
            } else {
                code = CODE_NO_SUCH_CALL;
            }
        }
        deliver(callback, code, null);
    }

    /**
     * Stand-in for the signalling server's incoming-call push: a call from {@code fromAccount}
     * rings here. The call is kept pending (for accept2, hangUp2 or command 9) and every incoming
     * call observer receives it on the main thread (at once when called on the main thread,
     * otherwise posted to it).
     *
     * @return the new call's data
     */
    public AVChatData receiveIncomingCall(String fromAccount, AVChatType type, String extra) {
        if (fromAccount == null || fromAccount.isEmpty() || type == null || type == AVChatType.UNKNOWN) {
            throw new IllegalArgumentException("account and a call type are required");
        }
        AVChatData data = new AVChatData(nextChatId.incrementAndGet(), fromAccount, type,
                System.currentTimeMillis(), extra);
        List<Observer<AVChatData>> observers;
        synchronized (this) {
            pendingIncoming.put(data.getChatId(), data);
            observers = new ArrayList<>(incomingObservers);
        }
        notifyOnMain(observers, data);
        return data;
    }

    /**
     * Stand-in for the peer's hang-up push: call {@code chatId}, current or still ringing here,
     * ends and every hang-up observer receives it on the main thread.
     *
     * @return false when no current or ringing call has this id (nothing is delivered)
     */
    public boolean receiveHangUp(long chatId) {
        AVChatData data;
        List<Observer<AVChatCommonEvent>> observers;
        synchronized (this) {
            if (currentCall != null && currentCall.getChatId() == chatId) {
                data = currentCall;
                endCurrentCall();
            } else {
                data = pendingIncoming.remove(chatId);
            }
            if (data == null) {
                return false;
            }
            observers = new ArrayList<>(hangUpObservers);
        }
        notifyOnMain(observers, new AVChatCommonEvent(chatId, data.getAccount(), data.getChatType(),
                AVChatEventType.PEER_HANG_UP));
        return true;
    }

    /**
     * Stand-in for the callee's answer to the current (outgoing) call {@code chatId}:
     * CALLEE_ACK_AGREE, CALLEE_ACK_REJECT or CALLEE_ACK_BUSY; a refused or busy call ends here.
     * Every callee-ack observer receives it on the main thread.
     *
     * @return false when {@code chatId} is not the current call (nothing is delivered)
     */
    public boolean receiveCalleeAck(long chatId, AVChatEventType ack) {
        AVChatData data;
        List<Observer<AVChatCalleeAckEvent>> observers;
        synchronized (this) {
            data = currentCall;
            if (data == null || data.getChatId() != chatId) {
                return false;
            }
            if (ack != AVChatEventType.CALLEE_ACK_AGREE) {
                endCurrentCall();
            }
            observers = new ArrayList<>(calleeAckObservers);
        }
        notifyOnMain(observers, new AVChatCalleeAckEvent(chatId, data.getAccount(), data.getChatType(), ack));
        return true;
    }

    /**
     * Stand-in for a control command the peer sends on the current call {@code chatId}; it is
     * applied as {@link #sendControlCommand} applies this side's (6 makes the call video, 8 audio)
     * and every control observer receives it on the main thread.
     *
     * @return false when {@code chatId} is not the current call or the command does not fit it
     */
    public boolean receiveControlCommand(long chatId, byte command) {
        AVChatData data;
        List<Observer<AVChatControlEvent>> observers;
        synchronized (this) {
            data = currentCall;
            if (data == null || data.getChatId() != chatId || applyCommand(command) != 0) {
                return false;
            }
            observers = new ArrayList<>(controlObservers);
        }
        notifyOnMain(observers, new AVChatControlEvent(chatId, data.getAccount(), data.getChatType(), command));
        return true;
    }

    /** Delivers {@code event} on the main thread: at once when called there, otherwise posted to it. */
    private static <T> void notifyOnMain(List<Observer<T>> observers, T event) {
        Runnable notify = () -> {
            for (Observer<T> observer : observers) {
                observer.onEvent(event);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    private void startCall(AVChatData data) {
        currentCall = data;
        currentType = data.getChatType();
    }

    private void endCurrentCall() {
        currentCall = null;
        currentType = null;
    }

    /** Applies a command to the current call; returns 0 or a failure code. */
    private int applyCommand(byte command) {
        switch (command) {
            case CMD_SWITCH_AUDIO_TO_VIDEO:
            case CMD_SWITCH_AUDIO_TO_VIDEO_REJECT:
                // Asking for video, or refusing the peer's ask, leaves the call on audio.
                return currentType == AVChatType.AUDIO ? 0 : CODE_BAD_ARGUMENT;
            case CMD_SWITCH_AUDIO_TO_VIDEO_AGREE:
                if (currentType != AVChatType.AUDIO) {
                    return CODE_BAD_ARGUMENT;
                }
                currentType = AVChatType.VIDEO;
                return 0;
            case CMD_SWITCH_VIDEO_TO_AUDIO:
                if (currentType != AVChatType.VIDEO) {
                    return CODE_BAD_ARGUMENT;
                }
                currentType = AVChatType.AUDIO;
                return 0;
            case CMD_BUSY:
                // Busy on the current call means this side cannot go on with it.
                endCurrentCall();
                return 0;
            default:
                return 0;
        }
    }

    private static <T> void deliver(AVChatCallback<? super T> callback, int code, T value) {
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess(value);
        } else {
            callback.onFailed(code);
        }
    }
}
