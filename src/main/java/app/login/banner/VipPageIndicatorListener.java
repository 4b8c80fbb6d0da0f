/*
 * Keeps the VIP banner's radio-group indicator in step with the ViewPager2 page by checking the
 * dot whose id sits at the page's index in INDICATORS.
 */
package app.login.banner;

import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.pay.VipPayActivity;

/** Checks the indicator dot of the VIP banner page shown (pages 0 to 4, dots rbIndicator1 to 5). */
public final class VipPageIndicatorListener extends ViewPager2.OnPageChangeCallback {
    private static final int[] INDICATORS = {R.id.rbIndicator1, R.id.rbIndicator2, R.id.rbIndicator3, R.id.rbIndicator4, R.id.rbIndicator5};
    public final VipPayActivity activity;

    public VipPageIndicatorListener(VipPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 4 leave the current check as it is instead of indexing past the
        // array.
        if (position >= 0 && position < INDICATORS.length) {
            ((RadioGroup) activity.findViewCached(R.id.rgIndicator)).check(INDICATORS[position]);
        }
    }
}
