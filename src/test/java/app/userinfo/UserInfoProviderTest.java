/*
 * Checks the user-info providers handed to the call kit and UIKit. Lookups are expected to resolve
 * the official account and the signed-in user locally, and a user stored in UserRepository from
 * its record. An unknown account is fetched from the backend and kept in CachedUserInfoProvider's
 * static cache. setUp stores the signed-in user, and tearDown empties the cache so lookups do not
 * leak between tests.
 */
package app.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import host.Backend;

import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.galbeto.ralmenix.lib_commons.model.UserPropertiesKt;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        // Saved as the signed-in account 10000004 ("Rahul") before each test, so lookups for that
        // id can be answered locally.
        com.galbeto.ralmenix.lib_commons.model.UserInfo me = new com.galbeto.ralmenix.lib_commons.model.UserInfo();
        me.setUid("10000004");
        me.setToken("t10000004");
        me.setNickName("Rahul");
        me.setAvatarUrl("http://127.0.0.1/a.jpg");
        AccountRepository.INSTANCE.saveUserInfo(me);
    }

    @After
    public void tearDown() {
        // The cache is static, so an entry from one test would otherwise satisfy a lookup in the
        // next.
        CachedUserInfoProvider.cache.clear();
    }

    /** The call kit's provider names the official account and the signed-in user without the network. */
    @Test
    public void callKitNamesOfficialAccountAndSelf() {
        UserInfo official = AVChatKit.getUserInfoProvider().getUserInfo("99999999");
        // The official account's name is the OFFICIAL_NICK_NAME constant, not data from the
        // server.
        assertEquals(UserPropertiesKt.getOFFICIAL_NICK_NAME(), official.getName());
        // its fixed avatar is asked of this machine's server, through the one setting
        assertEquals(backend.server.url() + "/user/avatar/99/99/99999999.jpg?x-oss-process=style/h", official.getAvatar());
        // The signed-in user's name comes from the account saved in setUp.
        assertEquals("Rahul", AVChatKit.getUserInfoProvider().getUserInfo("10000004").getName());
    }

    /** A stored user without an avatar is named by the provider, with an empty avatar. */
    @Test
    public void storedUserWithoutAvatarGetsAnEmptyAvatar() throws Exception {
        com.galbeto.ralmenix.lib_commons.model.UserInfo ana = new com.galbeto.ralmenix.lib_commons.model.UserInfo();
        ana.setUid("10000099");
        ana.setNickName("Ana");
        // saveUserInfo is a suspend function, so it is called from Java through runBlocking, with
        // the lambda passing on the continuation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserRepository.INSTANCE.saveUserInfo(ana, c));
        UserInfo stored = AVChatKit.getUserInfoProvider().getUserInfo("10000099");
        assertEquals("Ana", stored.getName());
        // A missing avatar is expected to come back as an empty string, not null.
        assertEquals("", stored.getAvatar());
    }

    /** UIKit's async lookup fetches an unknown account from the backend, on the main thread, and caches it. */
    @Test
    public void uiKitFetchesUnknownAccountAndCachesIt() throws Exception {
        AtomicReference<UserInfo> found = new AtomicReference<>();
        new UIKitUserInfoProvider().getUserInfoAsync("10000003", (success, result, code) -> found.set(result));
        // Waits up to 250 × 20 ms, about 5 seconds, idling the main looper each round because the
        // result is delivered on the main thread.
        for (int i = 0; i < 250 && found.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(found.get());
        assertEquals("Sofia", found.get().getName());
        // After the fetch the user is cached under the account id.
        assertTrue(CachedUserInfoProvider.cache.containsKey("10000003"));
    }
}
