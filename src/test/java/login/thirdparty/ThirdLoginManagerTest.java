/*
 * Drives third-party login through ThirdLoginManager's singleton against the backend rule,
 * checking what the registered UserInfoSource hears and what UserManager stores. The Google test
 * hands a GoogleSignInAccount built from JSON to GoogleLoginHelper. The Facebook tests set the
 * current Profile and go through FacebookLoginHelper, one covering a repeated profile query and
 * one a login that succeeds before any profile exists. The last test sends a login whose two ids
 * disagree, then checks which server messages getErrorMessage passes through.
 */
package login.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import host.Backend;
import c.h.a.user.UserManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.belsanex.login.model.GameCenterUser;
import com.belsanex.login.model.ThirdInfo;
import login.UserInfoSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginManagerTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Each callback appends one line, "ok <type> <token>" or "fail <type> <code>", so tests
     * compare whole strings and can count calls.
     */
    private final List<String> heard = new ArrayList<>();
    private final UserInfoSource listener = new UserInfoSource() {
        @Override
        public void onSuccess(int type, boolean isLogin, GameCenterUser user) {
            heard.add("ok " + type + " " + user.token);
        }

        @Override
        public void onFailure(int type, boolean isLogin, int code, String msg) {
            heard.add("fail " + type + " " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The manager is a shared singleton, so the listener is added per test and removed in
        // tearDown, which keeps one test's listener from hearing the next test's logins.
        ThirdLoginManager.InstanceHolder.INSTANCE.addListener(listener);
    }

    @After
    public void tearDown() {
        ThirdLoginManager.InstanceHolder.INSTANCE.removeListener(listener);
        // UserManager is shared the same way, so its user is reset after each test.
        UserManager.SingletonHolder.instance.setUser(null);
    }

    /**
     * Builds a Google ThirdInfo whose id and the id inside its Base64 JSON can be set to differ;
     * infoJson is encoded without line breaks.
     */
    private static ThirdInfo google(String id, String jsonId) {
        ThirdInfo info = new ThirdInfo();
        info.type = "google";
        info.id = id;
        info.infoJson = Base64.encodeToString(("{\"id\":\"" + jsonId + "\",\"displayName\":\"Asha\"}")
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return info;
    }

    private void awaitHeard() throws InterruptedException {
        // Same polling as LoginRequestTest.await: up to 500 rounds of idling the main looper and
        // sleeping 10 ms, stopping at the first callback.
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void googleSignInStoresTheUserAndTellsListeners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The account is built from JSON with zaa instead of through a sign-in flow.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-42\",\"email\":\"asha@example.com\","
                + "\"displayName\":\"Asha\",\"expirationTime\":4102444800,\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[]}");
        new GoogleLoginHelper(activity).handleAccount(account);
        awaitHeard();

        GameCenterUser stored = UserManager.SingletonHolder.instance.user;
        // The Google login is heard as type 3, and the token heard must equal the stored one.
        assertEquals("ok 3 " + stored.token, heard.get(0));
        assertNotEquals("", stored.token);
        // the name reached the backend in the Base64 account JSON
        assertEquals("Asha", stored.nickName);
    }

    @Test
    public void facebookProfileLogsInOnceWhileALoginIsInProgress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        com.facebook.Profile.setCurrentProfile(new com.facebook.Profile("fb-9", "Ravi", null, "Kumar", "Ravi Kumar", null));
        FacebookLoginHelper helper = new FacebookLoginHelper(activity);
        // loginInProgress is static, so it is reset before the test and again at its end to keep
        // it from leaking into other tests.
        FacebookLoginHelper.loginInProgress = false;

        // Called twice in a row; the single callback asserted below shows the second call starts
        // no second login while the first is in progress.
        FacebookLoginHelper.queryProfileWithFacebook(helper);
        FacebookLoginHelper.queryProfileWithFacebook(helper);
        awaitHeard();
        // Waits past the first callback and idles again, so a late second login would be counted
        // before the size check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals("ok 2 " + UserManager.SingletonHolder.instance.user.token, heard.get(0));
        assertEquals("Ravi Kumar", UserManager.SingletonHolder.instance.user.nickName);
        FacebookLoginHelper.loginInProgress = false;
    }

    @Test
    public void facebookLoginBeforeItsProfileIsFetchedLogsInWhenTheProfileArrives() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // No profile yet, so the login cannot complete until one is set.
        com.facebook.Profile.setCurrentProfile(null);
        FacebookLoginHelper helper = new FacebookLoginHelper(activity);
        FacebookLoginHelper.loginInProgress = false;
        // Invokes the helper's start listener directly, then simulates a successful login result
        // before any profile exists.
        helper.loginStartListener.onInitialized();

        helper.requestCallback.onSuccess(null);
        // Setting the profile afterwards is what lets the login go through, and awaitHeard waits
        // for it.
        com.facebook.Profile.setCurrentProfile(new com.facebook.Profile("fb-7", "Asha", null, "Rao", "Asha Rao", null));
        awaitHeard();
        // Stops the helper's tracker so it does not outlive this test.
        helper.loginTracker.stopTracking();

        assertEquals("ok 2 " + UserManager.SingletonHolder.instance.user.token, heard.get(0));
        assertEquals("Asha Rao", UserManager.SingletonHolder.instance.user.nickName);
        FacebookLoginHelper.loginInProgress = false;
    }

    @Test
    public void rejectedLoginReachesListenersAndKeepsOnlyKnownMessages() throws Exception {
        // The request id g-42 and the id in its JSON differ; the server rejects this with 4008,
        // which listeners hear as a type 3 failure.
        ThirdLoginManager.InstanceHolder.INSTANCE.requestThirdLogin(google("g-42", "someone-else"));
        awaitHeard();
        assertEquals("fail 3 4008", heard.get(0));

        Context context = RuntimeEnvironment.getApplication();
        // Per these assertions, getErrorMessage returns the server text for 4008 and 4002 but
        // replaces it with network_err for 4004 and -1.
        assertEquals("bad data", ThirdLoginManager.getErrorMessage(context, 4008, "bad data"));
        assertEquals("wait", ThirdLoginManager.getErrorMessage(context, 4002, "wait"));
        assertEquals(context.getString(app.resource.ResourceStrings.network_err),
                ThirdLoginManager.getErrorMessage(context, 4004, "internal"));
        assertEquals(context.getString(app.resource.ResourceStrings.network_err),
                ThirdLoginManager.getErrorMessage(context, -1, "timeout"));
    }
}
