package app.ralmenix;

import androidx.viewpager2.widget.ViewPager2;

import com.galbeto.ralmenix.MainVPComponent;

import app.util2.AppUtilsKt;

/**
 * Ties page changes to keyboard handling for the main pager.
 */
public final class MainPageListener extends ViewPager2.OnPageChangeCallback {
    private final MainVPComponent component;

    public MainPageListener(MainVPComponent mainVPComponent) {
        this.component = mainVPComponent;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppUtilsKt.hideKeyboard(this.component.activity);
    }

    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public void onPageSelected(int position) {
    }
}
