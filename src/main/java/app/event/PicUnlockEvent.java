/*
 * Event carrying a non-null item id, with equality and hash taken from that string alone.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class PicUnlockEvent {
    public final String itemId;

    public PicUnlockEvent(String str) {
        // Throws on a null itemId, so no constructed event holds null.
        Intrinsics.checkNotNullParameter(str, "itemId");
        this.itemId = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PicUnlockEvent) && Intrinsics.areEqual((Object) this.itemId, (Object) ((PicUnlockEvent) obj).itemId);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String str = this.itemId;
        // Equal to itemId.hashCode(); for itemId "a" that is 97, matching any other event with the
        // same id.
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicUnlockEvent(itemId=");
        stringBuilder.append(this.itemId);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
