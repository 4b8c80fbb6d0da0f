/*
 * Five plain constants with no values attached. The nested Companion has no members, and its
 * constructor ignores its marker argument.
 */
package app.chat.enums;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata
public enum EntrySource {
    ChatList,
    UserInfo,
    FollowList,
    AnchorOnline,
    Notification;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
