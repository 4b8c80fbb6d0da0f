/*
 * Reports a call status for the user's uid, using the activity's hover-video extra as the type or
 * an empty type when it is absent; a null uid throws.
 */
package app.call.activity

import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity
import app.util2.reportCallStatus

suspend fun loadCallSession(userInfo: UserInfo,
                            activity: ServerCallActivity) {
    val target = userInfo.uid!!
    val type = activity.getIntent().getStringExtra(BaseCallActivity.getHoverVideoKey()) ?: ""

    reportCallStatus(target, type)
}
