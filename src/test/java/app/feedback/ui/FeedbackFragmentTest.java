/*
 * Checks the feedback form's two guards before sending. Submit stays disabled until a description
 * is typed. With no active network, pressing submit only shows the network-error toast and keeps
 * the screen open. The Backend rule's store is then read to confirm no feedback reached the
 * server.
 */
package app.feedback.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.feedback.FeedbackString;
import app.feedback.R;
import backend.ServiceRoutes;

import com.ixnobex.feature.feedback.activity.FeedbackActivity;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void submitNeedsADescriptionAndANetwork() throws Exception {
        // Opens the form with the "from" extra set to "me".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("from", "me");
        FragmentActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View submit = activity.findViewById(R.id.tvSubmit);
        // nothing written yet: submit stays off
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.etDes)).setText("The call dropped after 10 seconds");
        // Idling runs any update to the enabled state that was posted rather than applied at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(submit.isEnabled());

        // offline: a toast, the screen stays and nothing is sent
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is how the code under test sees being offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit.performClick();
        // The sleep gives work started off the main thread time to post the toast before the
        // looper is idled.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(FeedbackString.feedback_network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // An empty feedback list in the backend store means nothing was sent.
        assertTrue(ServiceRoutes.services(backend.server.store).feedbacks.isEmpty());
    }
}
