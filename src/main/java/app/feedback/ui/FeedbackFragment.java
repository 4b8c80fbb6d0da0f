package app.feedback.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.base.service.locator.core.ISPService;
import app.feedback.FeedbackAttr;
import app.feedback.FeedbackId;
import app.feedback.FeedbackLayout;
import app.feedback.R;
import app.feedback.dialog.LoadingDialog;
import app.feedback.support.FeedbackSupport;
import app.feedback.ui.list.BaseImageFragment;
import app.feedback.ui.list.ImageInputFragment;
import app.feedback.util.FeedbackAnalytics;
import app.feedback.util.FeedbackViews;
import app.theme.ThemeAttrs;

import com.ixnobex.feature.feedback.network.FeedbackNetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback screen (FeedbackActivity, extras from FeedbackNavigator.submitFeedback): one tag
 * and one pager page per kind of feedback, and the submit button (SubmitClickListener), enabled
 * once the current page holds something.
 */
public final class FeedbackFragment extends BaseFragment {
    public FeedbackSupport feedbackSupport;
    /** The "from" extra: the entry point, reported with the submit. */
    public String fromSource = "slidebar";
    /** The "source" extra, sent with the feedback. */
    public String source;
    public String filePath;
    public boolean isSlideFile;
    public Integer errorCode;
    /** The thanks dialog shown after a submit. */
    public Dialog dialog;
    /** Shown while a picture uploads. */
    public LoadingDialog tagAdapter;
    public final List<BaseImageFragment> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackSupport = ISPService.getService(FeedbackSupport.class);
        // The endpoints the submit and the uploads go to.
        FeedbackNetworkManager.INSTANCE.init(feedbackSupport.getUploadParams());
        Bundle args = getArguments();
        if (args != null) {
            fromSource = args.getString("from", fromSource);
            source = args.getString("source");
            filePath = args.getString("file_path");
            isSlideFile = args.getBoolean("is_slide_file", false);
            if (args.containsKey("error_code")) {
                errorCode = args.getInt("error_code");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(FeedbackLayout.feedback_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagAdapter = new LoadingDialog(requireContext());
        // The pages live as long as this fragment; the pager's child manager keeps them by position.
        if (pages.isEmpty()) {
            for (Fragment restored : getChildFragmentManager().getFragments()) {
                if (restored instanceof BaseImageFragment) {
                    pages.add((BaseImageFragment) restored);
                }
            }
        }
        if (pages.isEmpty()) {
            pages.add(new ImageInputFragment());
        }

        LinearLayout llTags = view.findViewById(R.id.llTags);
        llTags.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            TextView tag = new TextView(requireContext());
            tag.setText(R.string.feedback_title);
            tag.setPadding(32, 16, 32, 16);
            final int index = i;
            tag.setOnClickListener(v -> ((ViewPager) findViewById(FeedbackId.viewpager)).setCurrentItem(index));
            llTags.addView(tag);
        }

        ViewPager pager = view.findViewById(FeedbackId.viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new PageChangeListener(this));

        TextView tvSubmit = view.findViewById(R.id.tvSubmit);
        FeedbackViews.applyStyle(tvSubmit, requireContext());
        tvSubmit.setOnClickListener(new SubmitClickListener(this));
        view.findViewById(R.id.flBack).setOnClickListener(v -> requireActivity().onBackPressed());

        selectTag(this, 0);
        updateSubmitButton();
        logPageError(0);
    }

    /** A view of this fragment's layout; null before the view exists. */
    public View findViewById(int id) {
        View root = getView();
        return root == null ? null : root.findViewById(id);
    }

    /** Marks the tag of page index as the selected one. */
    public static void selectTag(FeedbackFragment fragment, int index) {
        LinearLayout llTags = (LinearLayout) fragment.findViewById(R.id.llTags);
        if (llTags == null) {
            return;
        }
        int selectedColor = ThemeAttrs.resolveColor(fragment.getContext(), FeedbackAttr.feedback_colorPrimary);
        for (int i = 0; i < llTags.getChildCount(); i++) {
            TextView tag = (TextView) llTags.getChildAt(i);
            tag.setSelected(i == index);
            tag.setTextColor(i == index ? selectedColor : Color.GRAY);
        }
    }

    /** Submit is enabled once the current page has a description or a picture. */
    public void updateSubmitButton() {
        View tvSubmit = findViewById(R.id.tvSubmit);
        ViewPager pager = (ViewPager) findViewById(FeedbackId.viewpager);
        if (tvSubmit == null || pager == null || pages.isEmpty()) {
            return;
        }
        boolean full = pages.get(pager.getCurrentItem()).isFull();
        tvSubmit.setEnabled(full);
        tvSubmit.setAlpha(full ? 1f : 0.5f);
    }

    /** Reports the error code the screen was opened for, with the page shown. */
    public void logPageError(int index) {
        if (errorCode != null) {
            FeedbackAnalytics.logEvent("help_feedback", "page", String.valueOf(index), "from", fromSource, "act", "error_" + errorCode);
        }
    }

    @Override
    public void releaseResources() {
        if (tagAdapter != null) {
            tagAdapter.dismiss();
        }
    }
}
