package com.galbeto.ralmenix.internal.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.galbeto.ralmenix.lib_commons.model.UserInfo

/** "Keep" in the cancel-special-follow dialog: the special follow stays, the dialog closes. */
class SpUnfollowKeepClickListener(
    val context: Context,
    val info: UserInfo,
    val dialog: Dialog,
    val onCancelFollow: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}

/** "Cancel special follow" in the same dialog: runs the confirmed cancel, then closes. */
class SpUnfollowCancelClickListener(
    val context: Context,
    val info: UserInfo,
    val dialog: Dialog,
    val onCancelFollow: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        onCancelFollow()
        dialog.dismiss()
    }
}

/** "Got it" in the special-follow notice: the follow was already requested, so it only closes. */
class SpFollowGotClickListener(
    val context: Context,
    val info: UserInfo,
    val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
