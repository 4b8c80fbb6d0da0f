package app.user.content

import androidx.viewpager2.widget.ViewPager2
import com.galbeto.ralmenix.internal.activity.user.UserContentShowActivity

/** Tracks the shown page of UserContentShowActivity and asks it for more near the end. */
class UserContentPageListener(private val activity: UserContentShowActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        activity.pendingPage = position
        activity.loadMoreIfNeeded(position)
    }
}
