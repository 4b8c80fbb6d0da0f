/*
 * Screen that shows the feedback form fragment inside the shared feedback layout and passes the
 * launch intent's extras to it as fragment arguments.
 */
package com.ixnobex.feature.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.feedback.FeedbackId;
import app.feedback.FeedbackLayout;
import app.feedback.ui.FeedbackFragment;
import core.modules.feature.feedback.util.WindowHelper;

public final class FeedbackActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(FeedbackLayout.feedback_ui_activity);
        Window window = getWindow();

        WindowHelper.setupWindow(window);
        // "throw null" raises a NullPointerException.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null) {
            throw null;
        } else if (bundle == null) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();

            int flParent = FeedbackId.flParent;
            Fragment fragment = new FeedbackFragment();

            Intent intent = getIntent();
            // When the intent carries no extras, getExtras returns null and the fragment has no
            // arguments.
            fragment.setArguments(intent.getExtras());
            transaction.add(flParent, fragment);
            transaction.commit();
        }
    }
}
