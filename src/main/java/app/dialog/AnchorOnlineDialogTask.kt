/*
 * Fills a dialog's view with a cached user's nickname and avatar, then closes the dialog after
 * three seconds if it is still showing.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ralmenix.ViewIds
import app.cache.ImageLoader
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import kotlinx.coroutines.delay

suspend fun anchorOnlineDialogTask(view: View, context: Context, userId: String, dialog: Dialog) {
    val userVo = UserRepository.getCacheUser(userId)
    view.findViewById<TextView>(ViewIds.tvContent)!!.text = context.getString(R.string.anchor_online, userVo?.nickName ?: "")
    view.findViewById<ImageView>(ViewIds.ivAvatar)!!.let { ImageLoader.load(context, it, userVo?.avatarUrl) }
    // Suspends without blocking the thread; if the coroutine is cancelled during the wait, the
    // dismiss below never runs.
    delay(3000)
    if (dialog.isShowing) {
        dialog.dismiss()
    }
}
