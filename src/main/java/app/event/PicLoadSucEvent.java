/*
 * Event carrying a non-null uid, with equality and hash taken from that string alone.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class PicLoadSucEvent {
    public final String uid;

    public PicLoadSucEvent(String str) {
        // Throws on a null uid, so no constructed event holds null.
        Intrinsics.checkNotNullParameter(str, "uid");
        this.uid = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PicLoadSucEvent) && Intrinsics.areEqual((Object) this.uid, (Object) ((PicLoadSucEvent) obj).uid);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String str = this.uid;
        // Equal to uid.hashCode(); for uid "a" that is 97.
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicLoadSucEvent(uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
