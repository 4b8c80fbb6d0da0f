/*
 * Persists two string lists, t and v, as JSON strings in the "anchor" store, each with a timestamp
 * key beside it.
 */
package app.prefs2;

import preferences.core.Preferences;
import app.json2.JsonUtils;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ChatListStore {
    public static final ChatListStore INSTANCE = new ChatListStore();
    public static final Lazy prefs = LazyKt.lazy(AnchorPrefsHolder.INSTANCE);

    /**
     * Writes the list as a JSON array, so an empty list is stored as [] and
     * JsonUtils.parseStringList can read it back; the time goes to a separate key.
     */
    public static final void saveTChatList(List<String> list, long time) {
        Intrinsics.checkNotNullParameter(list, "list");
        Preferences prefs = getPrefs();
        String json2 = JsonUtils.toJson2(list);
        prefs.putString("t_chat_list", json2);
        getPrefs().putLong("last_t_time", time);
    }

    /**
     * Same as saveTChatList but with the v keys.
     */
    public static final void saveVChatList(List<String> list, long time) {
        Intrinsics.checkNotNullParameter(list, "list");
        Preferences prefs = getPrefs();
        String json2 = JsonUtils.toJson2(list);
        prefs.putString("v_chat_list", json2);
        getPrefs().putLong("last_v_time", time);
    }

    public static final Preferences getPrefs() {
        return (Preferences) prefs.getValue();
    }
}
