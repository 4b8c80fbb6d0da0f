/*
 * Event carrying a list of content ids; equality and hash follow the list's own equals and
 * hashCode.
 */
package app.event;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DelContentEvent {
    public final List<String> delContentIds;

    public DelContentEvent(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "delContentIds");
        // The list is kept as given, not copied, so later changes to it change this event's
        // equality and hash.
        this.delContentIds = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // List equality depends on order, so ids [a, b] and [b, a] make unequal events.
            return (obj instanceof DelContentEvent) && Intrinsics.areEqual(this.delContentIds, ((DelContentEvent) obj).delContentIds);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        List list = this.delContentIds;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DelContentEvent(delContentIds=");
        stringBuilder.append(this.delContentIds);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
