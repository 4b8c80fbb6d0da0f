/*
 * Reacts only to page selection in the feedback ViewPager; the scroll callbacks are left empty.
 */
package app.feedback.ui;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final FeedbackFragment owner;

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
    }

    public PageChangeListener(FeedbackFragment feedbackFragment) {
        this.owner = feedbackFragment;
    }

    @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
        // For each newly selected index, in order: the tag for that index is selected, the submit
        // button is refreshed, and the page error is logged.
        FeedbackFragment.selectTag(this.owner, i);
        this.owner.updateSubmitButton();
        this.owner.logPageError(i);
    }
}
