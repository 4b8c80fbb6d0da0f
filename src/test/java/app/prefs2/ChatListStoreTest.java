/*
 * Writes through each prefs wrapper and reads the values back from the raw SharedPreferences
 * behind it. This fixes the key names and shows that id lists are stored as JSON array strings. It
 * then checks that the stores do not share a file: a key put into the PrefsHolder cache is absent
 * from CommonPrefs and ChatListStore, and a ChatListStore key is absent from CommonPrefs.
 */
package app.prefs2;

import static org.junit.Assert.assertEquals;

import app.prefs.PrefsHolder;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListStoreTest {

    /** The four named stores keep their own keys: anchor chat lists, user info, say-hi times, common flags. */
    @Test
    public void storesKeepTheirOwnValues() {
        ChatListStore.saveTChatList(Arrays.asList("10000002", "10000003"), 5L);
        ChatListStore.saveVChatList(Arrays.asList("10000004"), 6L);
        // The id list is stored as a compact JSON array string and the time as a separate long
        // key.
        assertEquals("[\"10000002\",\"10000003\"]", ChatListStore.getPrefs().getString("t_chat_list", ""));
        assertEquals(5L, ChatListStore.getPrefs().getLong("last_t_time", 0L));
        assertEquals("[\"10000004\"]", ChatListStore.getPrefs().getString("v_chat_list", ""));
        assertEquals(6L, ChatListStore.getPrefs().getLong("last_v_time", 0L));

        UserInfo user = new UserInfo();
        user.setUid("10000001");
        new UserInfoStore().saveUserInfo(user);
        // Saving and loading use two different instances, so the uid must come back from storage
        // and not from an instance field.
        assertEquals("10000001", new UserInfoStore().loadUserInfo().getUid());

        PrefsHolder.getCache().putLong("10000002", 7L);
        assertEquals(7L, PrefsHolder.getCache().getLong("10000002", 0L));
        // The default 0 coming back means the cache key never reached the other stores.
        assertEquals(0L, CommonPrefs.getPrefs().getLong("10000002", 0L));
        assertEquals(0L, ChatListStore.getPrefs().getLong("10000002", 0L));
        // An empty string means ChatListStore's list key is not visible in CommonPrefs.
        assertEquals("", CommonPrefs.getPrefs().getString("t_chat_list", ""));
    }
}
