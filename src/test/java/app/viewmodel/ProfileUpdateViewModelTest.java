/*
 * Saves a profile edit through the view model twice. Logged in, the new values are checked in the
 * view model, the backend's user record and the locally stored user. After the local account is
 * cleared, only the result message may arrive.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.account.repository.AccountRepository;
import host.Backend;
import backend.Users;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileUpdateViewModelTest {
    @Rule
    public final Backend backend = new Backend();

    private static void update(ProfileUpdateViewModel vm, String nickname, String intro) {
        // Only the nickname and intro are set; every other field is passed as null.
        vm.updateUserInfo(nickname, null, null, null, null, null, intro, null, null, null, null, null, null, null, null);
    }

    /** Edited fields reach the account and the stored user; signed out, the server's message comes back instead. */
    @Test
    public void profileEditIsSavedOrItsFailureShown() throws Exception {
        backend.login("10000004");
        ProfileUpdateViewModel vm = new ProfileUpdateViewModel();
        update(vm, "Rahul K", "Cricket fan");
        Backend.await(() -> vm.liveData.getValue() != null);
        assertEquals("Rahul K", vm.liveData.getValue().getNickName());
        assertEquals("Cricket fan", Users.of(backend.server.store).byUid("10000004").intro);
        assertEquals("Rahul K", AccountRepository.INSTANCE.getUserInfo2().getNickName());

        // A fresh view model is used so the earlier liveData value cannot satisfy the assertions
        // below.
        AccountRepository.INSTANCE.clearUserData();
        ProfileUpdateViewModel signedOut = new ProfileUpdateViewModel();
        update(signedOut, "Nobody", null);
        Backend.await(() -> signedOut.result.getValue() != null);
        assertNotNull(signedOut.result.getValue());
        assertNull(signedOut.liveData.getValue());
    }
}
