/*
 * Fills a user card dialog with the given text and the cached user's avatar, and wires the ignore
 * button to dismiss it. run() then waits five seconds and closes the card if it is still open.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cache.ImageLoader
import app.ralmenix.ViewIds
import com.galbeto.ralmenix.internal.repository.UserRepository
import kotlinx.coroutines.delay

/**
 * Coroutine块：异步加载用户信息、设置内容、启动自动关闭
 * @param view View
 * @param context Activity Context
 * @param uid 用户UID
 * @param text 内容
 * @param dialog 卡片Dialog
 */
class UserCardDialogCoroutine(
    val view: View,
    val context: Context,
    val uid: String,
    val text: String,
    val dialog: Dialog
) {
    suspend fun run() {
        // userInfo may be null. The avatar is then loaded with a null url.
        val userInfo = UserRepository.getCacheUser(uid)

        view.findViewById<TextView>(ViewIds.tvContent)!!.text = text
        view.findViewById<ImageView>(ViewIds.ivAvatar)!!
            .also { ImageLoader.load(context, it, userInfo?.avatarUrl) }

        view.findViewById<TextView>(ViewIds.tvIgnore)!!.setOnClickListener {
            dialog.dismiss()
        }
        delay(5000)
        // The isShowing check covers a card already closed through ignore or by the user.
        if (dialog.isShowing) {
            dialog.dismiss()
        }
    }
}
