/*
 * Walks the app from SplashActivity one screen at a time, waiting on each until it starts another
 * activity. It then records the current screen's visible texts and builds the next activity from
 * that intent. The server and its system property are set up once per class, in a static block,
 * before any test runs. start clears the stored account, while loggedInStart saves one first.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.repository.AccountRepository;
import app.network2.ServerSetting;
import backend.BackendServer;

import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric: the backend stand-in on 127.0.0.1, the setting
 * pointed at it, RalmenixApplication (from the manifest), then the launcher SplashActivity.
 * Each activity the app starts is launched as the system would, and what each screen shows
 * (the activity and its visible texts) is printed. Run: the README's start command
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            // The value start returns becomes the setting property, so the app's network setup
            // reads this server's address.
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            // A checked IOException cannot leave a static initializer, so it is rethrown unchecked
            // and class loading fails.
            throw new IllegalStateException(e);
        }
    }

    /** The screens the app went through, each as "ActivityName: text | text ...". */
    public static List<String> run(Intent launch, int maxScreens) {
        List<String> screens = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        for (int i = 0; i < maxScreens && activity != null; i++) {
            Intent next = null;
            // Up to 100 rounds of 100 ms looper time, each with a 20 ms real sleep so replies on
            // other threads can land; the loop stops at the first started activity.
            for (int step = 0; step < 100 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                sleep();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // The screen is described after the wait, so it shows the last state before leaving,
            // or the state after timing out if nothing was started.
            String screen = describe(activity);
            screens.add(screen);
            System.out.println("screen: " + screen);
            // A null intent means the wait timed out, and a null component means no class can be
            // built from the intent, so the walk ends in both cases.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = launch(next);
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text inside a
        // hidden parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void start() {
        AccountRepository.INSTANCE.clearUserData();
        run(new Intent(), 4);
    }

    /** A second start with a stored account (token and complete profile): Splash → MainActivity. */
    @Test
    public void loggedInStart() {
        UserInfo user = new UserInfo();
        user.uid = "10000001";
        user.token = "t10000001";
        user.setInfoComplete(1);
        AccountRepository.INSTANCE.saveUserInfo(user);
        run(new Intent(), 2);
    }
}
