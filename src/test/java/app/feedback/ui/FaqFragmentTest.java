/*
 * Opens the FAQ screen after the remote config has loaded and checks the list it builds. The
 * questions come from a bundled asset. Tapping one swaps the list for that answer, and back
 * restores the list. The submit row starts the feedback form. The backend is started in the static
 * initializer and cleared in @AfterClass.
 */
package app.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.ConfigStore;
import app.feedback.FeedbackId;
import app.feedback.R;

import app.network2.ServerSetting;
import backend.BackendServer;

import com.ixnobex.feature.feedback.activity.FAQActivity;
import com.ixnobex.feature.feedback.activity.FeedbackActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {
    // the app fetches its remote config at start, so the stand-in is up before the app starts
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // Publishes the server address before any test starts the app.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        // Clears the property before stopping, so later classes do not get this stopped server's
        // address.
        System.clearProperty(ServerSetting.PROPERTY);
        SERVER.stop();
    }

    @Test
    public void faqListFromTheBundledAssetOpensAnswersAndTheFeedbackForm() throws Exception {
        // Waits up to 5 s, in 50 ms steps, until the config map holds "app_ui", before the FAQ
        // activity is built.
        for (int i = 0; i < 100 && !ConfigStore.configMap.containsKey("app_ui"); i++) {
            Thread.sleep(50);
        }
        FragmentActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup questions = activity.findViewById(R.id.llQuestions);
        // the remote faq_list is empty, so the asset's two questions are listed
        assertEquals(2, questions.getChildCount());
        // Child 1 is the second question in the list.
        TextView title = questions.getChildAt(1).findViewById(FeedbackId.tvTitle);
        assertEquals("Why did my video call end?", title.getText().toString());

        // tapping a question shows its answer with the link tag stripped
        questions.getChildAt(1).performClick();
        // The answer view replaces the question rows, leaving a single child.
        assertEquals(1, questions.getChildCount());
        TextView content = questions.getChildAt(0).findViewById(FeedbackId.tvContent);
        assertEquals("A call ends when the coins run out or the network drops. See call help for more.", content.getText().toString());

        // back from an answer returns to the list
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(2, questions.getChildCount());

        activity.findViewById(R.id.llSubmit).performClick();
        // The submit row starts FeedbackActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
