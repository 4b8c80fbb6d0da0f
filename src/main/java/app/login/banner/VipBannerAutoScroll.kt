/*
 * Every 3 seconds, scrolls the VIP banner through positions 0 to 4 and wraps back to 0. It keeps
 * going until its coroutine is cancelled.
 */
package app.login.banner

import androidx.viewpager2.widget.ViewPager2
import app.ralmenix.ViewIds
import com.galbeto.ralmenix.internal.activity.pay.VipPayActivity
import kotlinx.coroutines.delay

suspend fun vipBannerAutoScroll(activity: VipPayActivity) {
    var currentPosition = 0
    while (true) {
        delay(3000)
        (activity.findViewCached(ViewIds.vpBanner) as ViewPager2).setCurrentItem(currentPosition, true)
        currentPosition++
        if (currentPosition == 5) currentPosition = 0
    }
}
