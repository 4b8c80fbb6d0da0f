/*
 * Event reporting whether the user with a uid is followed; equality needs both the uid and the
 * flag to match.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class FollowUpdateEvent {
    public final String uid;
    public final boolean isFollow;

    public FollowUpdateEvent(String str, boolean z) {
        // A null uid throws before construction completes, so the field is never null.
        Intrinsics.checkNotNullParameter(str, "uid");
        this.uid = str;
        this.isFollow = z;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FollowUpdateEvent) {
                FollowUpdateEvent followUpdateEvent = (FollowUpdateEvent) obj;
                return Intrinsics.areEqual((Object) this.uid, (Object) followUpdateEvent.uid) && this.isFollow == followUpdateEvent.isFollow;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String str = this.uid;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        // The flag adds 1 or 0 to 31 times the uid hash: uid "a" (hash 97) gives 3008 when
        // followed and 3007 when not.
        return hashCode + (this.isFollow ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("FollowUpdateEvent(uid=");
        stringBuilder.append(this.uid);
        stringBuilder.append(", isFollow=");
        stringBuilder.append(this.isFollow);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
