/*
 * Reports online status on a repeating timer: start() schedules a runnable on the main looper
 * that, on each tick, launches a coroutine to call markOnline and then reschedules itself. A
 * report is sent only while ActivityStack counts at least one activity, flagged 1 for anchors and
 * 0 otherwise. Each start() call begins its own independent chain.
 */
package app.viewmodel

import android.os.Handler
import android.os.Looper
import app.account.repository.AccountRepository
import app.network.api.ContentApi
import app.toolkit.core.common.service.AppService
import app.util.ActivityStack
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import service.locator.ServiceLocator

class UserOnlineReportContinuation : AppService {
    override fun start() {
        val handler = Handler(Looper.getMainLooper())
        // 60秒上报一次在线状态
        handler.postDelayed(OnlineReportRunnable(handler, 60000), 60000)
    }


    class OnlineReportRunnable(
        private val handler: Handler,
        private val delay: Long
    ) : Runnable {
        override fun run() {
            GlobalScope.launch {
                try {
                    if (ActivityStack.activityCount > 0) {
                        // A missing user info counts as not an anchor.
                        val anchor = AccountRepository.getUserInfo2()?.isAnchor() ?: false
                        val contentApi = ServiceLocator.getService(ContentApi::class.java, true)
                        contentApi.markOnline(60, if (anchor) 1 else 0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Rescheduled at once, before the coroutine finishes, so a skipped or failed report
            // never stops the loop.
            handler.postDelayed(this, delay)
        }
    }
}
