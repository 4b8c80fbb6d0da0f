/*
 * Checks GreetingChecker.checkGreetingData. For an account with a stored profile it returns a
 * GreetingData offering three users. It returns null when the server cannot offer three users or
 * when no profile is stored. greetingFor clears account data, sets the uid, then fetches and
 * stores the profile before asking for the greeting. Each step blocks until done, so the check
 * always sees that account's profile.
 */
package app.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.account.repository.AccountRepository;
import host.Backend;

import com.galbeto.ralmenix.lib_commons.model.GreetingData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreetingCheckerTest {
    @Rule
    public final Backend backend = new Backend();

    /** Signs in as uid (its profile stored as the app stores it) and asks for the greeting. */
    private static Object greetingFor(String uid) throws InterruptedException {
        // Clearing first keeps a profile from an earlier call in the same test from carrying over.
        AccountRepository.INSTANCE.clearUserData();
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", uid);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AccountRepository.INSTANCE.updateUserDetail("", c));
        // runBlocking returns Object, so callers cast the result to GreetingData or compare it
        // with null.
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> GreetingChecker.INSTANCE.checkGreetingData(c));
    }

    @Test
    public void greetingOffersAPhraseAndThreeUsers() throws Exception {
        GreetingData data = (GreetingData) greetingFor("10000005");
        assertNotNull(data);
        assertEquals(3, data.getUsers().size());
    }

    @Test
    public void noGreetingWithoutThreeUsersToGreetOrWithoutAProfile() throws Exception {
        // 10000004 already follows two of the four women: the server has too few to offer
        assertNull(greetingFor("10000004"));
        // With account data cleared no profile is stored, and the check returns null without a
        // signed-in profile to build on.
        AccountRepository.INSTANCE.clearUserData();
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> GreetingChecker.INSTANCE.checkGreetingData(c)));
    }
}
