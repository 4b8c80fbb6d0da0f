/*
 * Drives the feedback flow end to end. The support service starts the feedback activity, and the
 * activity is then built from that same intent so its extras reach the fragment. The test checks
 * the picture picker intent, types a description and submits it. It then polls the backend rule's
 * store until the feedback record arrives.
 */
package com.ixnobex.feature.feedback.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.base.service.locator.core.ISPService;
import app.feedback.support.FeedbackSupport;
import app.feedback.ui.FeedbackFragment;
import backend.ServiceRoutes;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Feedback screen and submit: opened through FeedbackSupport with its extras, the gallery opens for a picture, the description reaches the feedback backend. */
    @Test
    public void theFeedbackScreenSubmitsTheDescription() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The "me_page" argument is the source read back from the fragment below; this call only
        // records a started activity on the host, which the next line takes.
        ISPService.getService(FeedbackSupport.class).submitFeedback(host, "me", null, false, null, "me_page");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // Idling lets the fragment transaction commit, so the fragment list is filled before
        // get(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackFragment fragment = (FeedbackFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("me_page", fragment.source);
        // attaching a picture opens the gallery at once (no storage permission from Android 13)
        ((app.feedback.ui.list.ImageInputFragment) fragment.pages.get(0)).openImagePicker();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        View page = fragment.pages.get(0).getView();
        // IDs are looked up by name at run time; a name that does not exist yields 0, and the
        // findViewById below then returns null.
        int etDes = activity.getResources().getIdentifier("etDes", "id", activity.getPackageName());
        ((EditText) page.findViewById(etDes)).setText("The call dropped twice");
        fragment.findViewById(activity.getResources().getIdentifier("tvSubmit", "id", activity.getPackageName())).performClick();

        ServiceRoutes.Services services = ServiceRoutes.services(backend.server.store);
        // The reply comes on another thread, so the store is polled through Backend.await instead
        // of being read at once.
        Backend.await(() -> !services.feedbacks.isEmpty());
        assertEquals("The call dropped twice", services.feedbacks.get(0).content);
    }
}
