/*
 * Shows up to three bottom dialogs in a fixed order on the main thread: a permission prompt, a
 * welcome screen, then a daily greeting. Each step suspends in suspendCoroutine until its dialog
 * ends, so the next dialog waits for the previous one. The permission step's continuation is
 * stored in permissionContinuation so that the permission-result callback can resume it. Flags and
 * a timestamp in CommonPrefs decide which steps are skipped.
 */
package app.dialog

import android.Manifest
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ComponentActivity
import app.ralmenix.ViewIds
import app.prefs2.CommonPrefs
import app.util.DateUtils
import app.util.DialogFactory
import app.block.GreetingChecker
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.widget.imageview.RoundImageView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

/**
 * The context is nullable and mutable; each step reads it first and resumes at once with false
 * when it is null, which skips that dialog.
 */
class GuideDialogQueue(var context: ComponentActivity?) : EasyPermissions.PermissionCallbacks {
    /**
     * Holds the suspended permission step until a result for this request code arrives or the
     * dialog is cancelled.
     */
    @JvmField var permissionContinuation: Continuation<Boolean>? = null
    /**
     * Tags the permission request so that onRequestPermissionsResult ignores results that carry
     * other request codes.
     */
    private val permissionRequestCode = 1365

    fun show() {
        // Dialogs are built in this coroutine, so it runs on the main thread. The Boolean each
        // step resumes with is never read; the suspension only orders the steps.
        GlobalScope.launch(Dispatchers.Main) {
            // Permissions
            suspendCoroutine<Boolean> { continuation ->
                context ?: return@suspendCoroutine continuation.resume(false)
                // The flag is written before the dialog is shown, so the prompt appears at most
                // once while prefs persist, even if the user never answers it.
                if (CommonPrefs.getPrefs().getBoolean("first_permission", false)) {
                    return@suspendCoroutine continuation.resume(false)
                }
                CommonPrefs.getPrefs().putBoolean("first_permission", true)
                permissionContinuation = continuation
                val context = this@GuideDialogQueue.context!!
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null)
                val dialog = DialogFactory.instance.createBottomDialog(context, view, false)
                val cameraTv = view.findViewById<TextView>(R.id.tv_permission_camera)
                val phoneTv = view.findViewById<TextView>(R.id.tv_permission_phone)
                val microPhoneTv = view.findViewById<TextView>(R.id.tv_permission_microphone)
                val storageTv = view.findViewById<TextView>(R.id.tv_permission_storage)
                val allowAllTv = view.findViewById<TextView>(R.id.tv_allow_all)
                // Each row is enabled only when its permission is already granted; the storage row
                // needs both write and read.
                cameraTv.isEnabled = EasyPermissions.hasPermissions(context, *arrayOf(Manifest.permission.CAMERA))
                phoneTv.isEnabled = EasyPermissions.hasPermissions(context, *arrayOf(Manifest.permission.READ_PHONE_STATE))
                microPhoneTv.isEnabled = EasyPermissions.hasPermissions(context, *arrayOf(Manifest.permission.RECORD_AUDIO))
                storageTv.isEnabled = EasyPermissions.hasPermissions(context, *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                // Tapping allow-all hands off the request and then dismisses the dialog. A plain
                // dismiss does not fire the cancel listener, so the step stays suspended until
                // onRequestPermissionsResult resumes it.
                allowAllTv.setOnClickListener {
                    PermissionRequestClickListener(context, view, permissionRequestCode, dialog).onClick(it)
                    dialog.dismiss()
                }
                dialog.show()
                // Clearing the field before resuming keeps a later result callback from resuming
                // this continuation a second time.
                dialog.setOnCancelListener {
                    permissionContinuation = null
                    continuation.resume(true)
                }
            }
            suspendCoroutine<Boolean> { continuation ->
                context ?: return@suspendCoroutine continuation.resume(false)
                // Uses its own flag, written before showing, so the welcome dialog also appears at
                // most once.
                if (CommonPrefs.getPrefs().getBoolean("first_welcome", false)) {
                    return@suspendCoroutine continuation.resume(false)
                }
                CommonPrefs.getPrefs().putBoolean("first_welcome", true)
                val context = this@GuideDialogQueue.context!!
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_welcome, null)
                val dialog = DialogFactory.instance.createBottomDialog(context, view, false)
                view.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener { dialog.dismiss() }
                dialog.show()
                // Any dismissal, including the close icon, resumes the step and lets the greeting
                // check run.
                dialog.setOnDismissListener {
                    continuation.resume(true)
                }
            }
            checkAndShowUserGreetingDialog()
        }
    }

    private suspend fun checkAndShowUserGreetingDialog() {
        // A stored value of 0 means that no greeting has been recorded yet.
        val greetingTime = CommonPrefs.getPrefs().getLong("greeting_time", 0)
        // Skip if a greeting was already shown today
        if (greetingTime > 0) {
            val currentTime = System.currentTimeMillis()
            // For example, a greeting stored at 09:00 and a check at 21:00 on the same day returns
            // early. A stored time later than now also returns early, while any later day
            // proceeds.
            if (DateUtils.isSameDay(currentTime, greetingTime) || currentTime <= greetingTime) {
                return
            }
        }
        // Without data, no dialog is shown and the timestamp stays unchanged, so the check repeats
        // on the next call to show.
        val greetingData = GreetingChecker.checkGreetingData() ?: return
        // The timestamp is written before display, so the day counts as greeted even if the dialog
        // is skipped because the context is null.
        CommonPrefs.getPrefs().putLong("greeting_time", System.currentTimeMillis())
        suspendCoroutine<Boolean> { cont ->
            val context = this.context ?: return@suspendCoroutine cont.resume(false)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_greeting, null)
            val dialog = DialogFactory.instance.createBottomDialog(context, view, false)
            // Neither back nor an outside touch closes this dialog, so the step resumes only when
            // dismiss is called on it; the dialog is handed to the send listener.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            // This expects at least three entries in greetingData.users, with the rows mapped to
            // indices 0, 1 and 2.
            view.findViewById<RoundImageView>(ViewIds.rivItem1).let { app.util2.loadAvatar(it, greetingData.users!![0]) }
            view.findViewById<RoundImageView>(ViewIds.rivItem2).let { app.util2.loadAvatar(it, greetingData.users!![1]) }
            view.findViewById<RoundImageView>(ViewIds.rivItem3).let { app.util2.loadAvatar(it, greetingData.users!![2]) }
            view.findViewById<TextView>(ViewIds.tvSend).setOnClickListener {
                GreetingSendClickListener(view, greetingData, dialog).onClick(it)
            }
            dialog.show()
            dialog.setOnDismissListener {
                cont.resume(true)
            }
        }
    }

    /**
     * Grant and deny results are not used; the permission step is resumed from
     * onRequestPermissionsResult instead.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) = Unit

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) = Unit

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            val continuation = permissionContinuation
            permissionContinuation = null
            continuation?.resume(true)
        }
    }
}
