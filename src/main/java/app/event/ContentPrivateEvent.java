/*
 * Event naming a content item and an int invisible value; two events are equal only when both the
 * item id and the value match.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class ContentPrivateEvent {
    public final String itemId;
    public final int invisible;

    public ContentPrivateEvent(String str, int i) {
        // A null itemId throws here, before any field is set.
        Intrinsics.checkNotNullParameter(str, "itemId");
        this.itemId = str;
        this.invisible = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ContentPrivateEvent) {
                ContentPrivateEvent contentPrivateEvent = (ContentPrivateEvent) obj;
                return Intrinsics.areEqual((Object) this.itemId, (Object) contentPrivateEvent.itemId) && this.invisible == contentPrivateEvent.invisible;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String str = this.itemId;
        // String hash times 31 plus the int: for itemId "a" (hash 97) and invisible 1, this gives
        // 97 * 31 + 1 = 3008.
        return ((str != null ? str.hashCode() : 0) * 31) + this.invisible;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ContentPrivateEvent(itemId=");
        stringBuilder.append(this.itemId);
        stringBuilder.append(", invisible=");
        stringBuilder.append(this.invisible);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
