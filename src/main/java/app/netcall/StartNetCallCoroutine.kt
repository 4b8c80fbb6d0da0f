package app.netcall

import androidx.fragment.app.FragmentActivity
import app.common.AppContext
import app.util2.startCallWithCharge
import app.util2.startNetCallWithCharge
import toolkit.base.android.ui.toast.Logger
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.netease.nim.base.common.util.NetworkUtil
import com.netease.nimlib.sdk.avchat.constant.AVChatType

suspend fun startNetCall(activity: FragmentActivity, account: String, type: AVChatType, source: String) {
  // When offline, show a toast and stop; no call path runs.
  if (!NetworkUtil.isNetAvailable(activity)) {
    Logger.show(AppContext.get(), R.string.network_err)
    return
  }

  val targetUser = UserRepository.getUser(account)
  // Only a known robot user takes the server call (block check first). An unknown (null) user takes the user call.
  if (targetUser?.isRobotUser == true) {
    startNetCallWithCharge(activity, account, type, source)
    return
  }

  startCallWithCharge(activity, account, type, source)
}
