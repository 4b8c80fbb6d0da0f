/*
 * Wires the chat input bar's views to actions, and sends each message through container.proxy for
 * container.account and container.sessionType. The init block finds each view by id in rootView
 * and attaches its listener. Text, voice and image actions each end in a NIM message or a
 * picked-image result. The record layout's touches go to AudioRecordTouchListener, which is handed
 * this panel. As an IAudioRecordCallback, the panel sets RecordingHolder's recording flag on each
 * record event and sends the audio file when recording succeeds.
 */
package app.call.pay

import android.Manifest
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.cache.ImageEngine
import app.call.MessageType
import app.ralmenix.ViewIds
import app.recent.follow.RecordingHolder
import com.galbeto.ralmenix.R
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.netease.nimlib.sdk.msg.MessageBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * The chat input bar of ChatFragment: text with emoticons, send, press-to-record voice, the
 * emoticon panel and picked images.
 */
class ChatInputPanel(@JvmField var container: Container, val rootView: View) : IAudioRecordCallback {

    /**
     * Handed to ProductListCallback in pickImages, so images picked there reach this proxy.
     */
    var mediaSendProxy = MediaSendProxy(container)
    var sessionCustomization: SessionCustomization? = null
    var officialUser = false
    var audioRecorder: AudioRecorder? = null
    var isTouching = false
    var cancelled = false
    var slideCancelEnabled = true
    /**
     * When the activity is a LifecycleOwner, this uses its lifecycleScope, so the coroutines end
     * with the activity. Otherwise it uses a new MainScope.
     */
    val coroutineScope: CoroutineScope =
        (container.activity as? LifecycleOwner)?.lifecycleScope ?: MainScope()

    /**
     * Each read calls findViewById again, so the value is always the view currently in rootView.
     */
    private val editText: EditText
        get() = rootView.findViewById(ViewIds.editTextMessage)

    /**
     * The listeners are attached first, and then onInputChanged sets the send button for the text
     * already present, because the watcher only fires on later edits.
     */
    init {
        editText.addTextChangedListener(MessageTextWatcher(rootView, this))
        editText.onFocusChangeListener = InputFocusListener(rootView, this)
        rootView.findViewById<View>(ViewIds.buttonSendMessage).setOnClickListener { sendText() }
        rootView.findViewById<View>(ViewIds.buttonAudioMessage).setOnClickListener { switchToAudio(true) }
        rootView.findViewById<View>(ViewIds.buttonTextMessage).setOnClickListener { switchToAudio(false) }
        rootView.findViewById<View>(ViewIds.layoutAudioRecord).setOnTouchListener(AudioRecordTouchListener(this))
        rootView.findViewById<View>(ViewIds.buttonEmoji).setOnClickListener { toggleEmoji() }
        rootView.findViewById<View>(ViewIds.buttonCamera).setOnClickListener { pickImages() }
        onInputChanged(editText)
    }

    /** The send button is enabled only while the box holds more than blanks. */
    fun onInputChanged(editText: EditText) {
        // For example, "   " disables the button and " a" enables it.
        rootView.findViewById<View>(ViewIds.buttonSendMessage).isEnabled = editText.text.toString().isNotBlank()
    }

    private fun sendText() {
        val text = editText.text.toString()
        // Blank text sends nothing. The text stays in the box either way, because clearing it is
        // left to reset.
        if (text.isBlank()) return
        container.proxy.sendMessage(MessageBuilder.createTextMessage(container.account, container.sessionType, text))
    }

    /**
     * With audio true, the record layout and the text button are shown, and the edit box and the
     * audio button are hidden; false reverses this. The emoticon panel is hidden in both cases.
     */
    private fun switchToAudio(audio: Boolean) {
        rootView.findViewById<View>(ViewIds.layoutAudioRecord).visibility = if (audio) View.VISIBLE else View.GONE
        editText.visibility = if (audio) View.GONE else View.VISIBLE
        rootView.findViewById<View>(ViewIds.buttonAudioMessage).visibility = if (audio) View.GONE else View.VISIBLE
        rootView.findViewById<View>(ViewIds.buttonTextMessage).visibility = if (audio) View.VISIBLE else View.GONE
        rootView.findViewById<View>(ViewIds.layoutEmoji).visibility = View.GONE
        if (audio) hideKeyboard() else focusEditText(editText)
    }

    private fun toggleEmoji() {
        val emoji = rootView.findViewById<View>(ViewIds.layoutEmoji)
        if (emoji.visibility == View.VISIBLE) {
            emoji.visibility = View.GONE
        } else {
            // Leaves voice mode first. Its focusEditText opens the keyboard, which the next line
            // closes again so the emoticon panel can take its place.
            switchToAudio(false)
            hideKeyboard()
            editText.requestFocus() // the emoticon picker types into the focused field
            emoji.visibility = View.VISIBLE
            // As in focusEditText, this tells the container that the input area opened.
            container.proxy.onInputPanelExpand()
        }
    }

    private fun pickImages() {
        val model = PictureSelectionModel(PictureSelector(container.activity), 1)
        model.imageEngine(ImageEngine.getInstance())
        // ProductListCallback is cast to the listener type the picker expects; the pick result
        // reaches mediaSendProxy through it.
        @Suppress("UNCHECKED_CAST")
        model.forResult(ProductListCallback(mediaSendProxy) as OnResultCallbackListener<LocalMedia>)
    }

    fun focusEditText(editText: EditText) {
        editText.requestFocus()
        // Places the caret after the last character, so typing continues at the end of the
        // existing text.
        editText.setSelection(editText.text.length)
        val imm = container.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
        container.proxy.onInputPanelExpand()
    }

    private fun hideKeyboard() {
        val imm = container.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.clearFocus()
    }

    /** Hides the emoticon panel and the keyboard; true when the emoticon panel was open. */
    fun collapse(immediately: Boolean): Boolean {
        val emoji = rootView.findViewById<View>(ViewIds.layoutEmoji)
        // Visibility is read before the panel is hidden, so the result describes the state before
        // this call.
        val expanded = emoji.visibility == View.VISIBLE
        emoji.visibility = View.GONE
        hideKeyboard()
        return expanded
    }

    /** After a send: closes the emoticon panel and, with clearText, empties the box. */
    fun reset(clearText: Boolean) {
        rootView.findViewById<View>(ViewIds.layoutEmoji).visibility = View.GONE
        if (clearText) editText.setText("")
    }

    /** True when RECORD_AUDIO is held; otherwise it is asked for and false is returned. */
    suspend fun requestAudioPermission(type: MessageType): Boolean {
        if (EasyPermissions.hasPermissions(container.activity, Manifest.permission.RECORD_AUDIO)) return true
        // The request code is type.ordinal + 1, so the first MessageType gets 1. The answer
        // arrives through the activity's permission callback, not through this call.
        EasyPermissions.requestPermissions(
            container.activity, container.activity.getString(R.string.permission_rationale),
            type.ordinal + 1, Manifest.permission.RECORD_AUDIO
        )
        return false
    }

    /** A finger above the record button or off its sides cancels the recording. */
    fun isInCancelZone(view: View, event: MotionEvent): Boolean {
        // Screen coordinates of the view's top-left corner are compared with the event's raw
        // screen coordinates. For a view at x=100, y=1500 with width 200, rawX 90 or 310 cancels,
        // rawY 1459 cancels and rawY 1460 does not. The 40 is in pixels.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return event.rawX < location[0] || event.rawX > location[0] + view.width || event.rawY < location[1] - 40
    }

    /**
     * The hint changes only when the record layout is a TextView; otherwise the call does nothing.
     */
    fun updateCancelHint(cancelled: Boolean) {
        (rootView.findViewById<View>(ViewIds.layoutAudioRecord) as? TextView)?.setText(
            if (cancelled) R.string.record_audio_release_cancel else R.string.record_audio_move_up_cancel
        )
    }

    /**
     * Drops the keep-screen-on flag, completes the recorder with the given cancel flag and
     * restores the record label.
     */
    fun stopRecording(cancelled: Boolean) {
        container.activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        audioRecorder?.completeRecord(cancelled)
        (rootView.findViewById<View>(ViewIds.layoutAudioRecord) as? TextView)?.setText(R.string.record_audio)
    }

    /** The screen going away ends a running recording. */
    fun pauseRecording(cancelled: Boolean) {
        // A null recorder counts as not recording, so nothing happens.
        if (audioRecorder?.isRecording == true) stopRecording(cancelled)
    }

    /**
     * Nothing needs preparing before recording starts.
     */
    override fun onRecordReady() {
    }

    // While a voice message records, the online pop-ups wait (RecordingHolder).
    override fun onRecordStart(audioFile: File, recordType: RecordType) {
        RecordingHolder.instance.setRecording(true)
        // Shows the move-up-to-cancel hint at the start of each recording.
        updateCancelHint(false)
    }

    /**
     * Clears the recording flag first, then sends the file and its length through the same proxy
     * as text.
     */
    override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType) {
        RecordingHolder.instance.setRecording(false)
        container.proxy.sendMessage(
            MessageBuilder.createAudioMessage(container.account, container.sessionType, audioFile, audioLength)
        )
    }

    /**
     * Clears the recording flag and shows an error toast; nothing is sent.
     */
    override fun onRecordFail() {
        RecordingHolder.instance.setRecording(false)
        ToastHelper.showToast(container.activity, R.string.recording_error)
    }

    /**
     * Only the flag is cleared; nothing is sent.
     */
    override fun onRecordCancel() {
        RecordingHolder.instance.setRecording(false)
    }

    /**
     * Ends the recording with cancelled set to false, the same call a non-cancelled stop makes.
     */
    override fun onRecordReachedMaxTime(maxTime: Int) {
        stopRecording(false)
    }
}
