package app.chat.enums;

import t.g;
import t.u.c.f;

@g
public enum EntrySource {
    ChatList,
    UserInfo,
    FollowList,
    AnchorOnline,
    Notification;

    public static final Companion Companion = new Companion((f) null);

    public static final class Companion {
        public Companion(f marker) {
        }
    }
}
