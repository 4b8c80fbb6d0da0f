/*
 * Drives hold-to-record voice messages from the touches on one control, with all state kept on the
 * ChatInputPanel it was built with. A press reports an analytics event, then a coroutine checks
 * audio permission, creates the recorder on first use, keeps the screen on and starts recording.
 * Moves update whether the finger is in the cancel zone, and release or cancel stops recording. It
 * passes that final cancel state on.
 */
package app.call.pay

import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import analytics.EventTracker
import app.call.MessageType
import app.client.main.ui.report.CallReport
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.media.record.AudioRecorder
import kotlinx.coroutines.launch

class AudioRecordTouchListener(val view: ChatInputPanel) : View.OnTouchListener {

    /**
     * Always returns false, so the event is never consumed here and other touch handling on the
     * view still runs.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.isTouching = true
                EventTracker("inbox_use_audio").apply {
                    // A missing entrance attribute is reported as an empty string, not omitted.
                    setParam("from", CallReport.getAttribute("user_chatting_entrance") ?: "")
                    report()
                }
                view.coroutineScope.launch {
                    // Stops here with nothing started if permission is refused, so no recorder is
                    // created and the screen flag is not set.
                    if (!view.requestAudioPermission(MessageType.VoiceMsg)) return@launch
                    // The recorder is built once and kept on the panel for reuse, with the panel
                    // itself as its callback.
                    if (view.audioRecorder == null) {
                        val options = NimUIKitImpl.getOptions()
                        view.audioRecorder = AudioRecorder(view.container.activity, options.audioRecordType, options.audioRecordMaxTime, view)
                    }
                    view.container.activity.window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    view.audioRecorder?.startRecord()
                    // Reset after starting so a new recording never inherits a cancel state from
                    // the previous gesture.
                    view.cancelled = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                view.isTouching = true
                val cancelled = view.isInCancelZone(v, event)
                // With slide-cancel off, the cancel zone is computed but ignored and the hint
                // never changes.
                if (!view.slideCancelEnabled) {
                    return false
                }
                // Only a change across the zone boundary updates the hint, not every move event.
                if (view.cancelled != cancelled) {
                    view.cancelled = cancelled
                    view.updateCancelHint(cancelled)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                view.isTouching = false
                // Cancellation is judged again from the release position rather than taken from
                // the last move event.
                val cancelled = view.isInCancelZone(v, event)
                view.stopRecording(cancelled)
            }
        }
        return false
    }
}
