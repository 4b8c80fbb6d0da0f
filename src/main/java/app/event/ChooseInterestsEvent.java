/*
 * Event carrying a non-null interests string, with value equality and a hash taken from that
 * string.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class ChooseInterestsEvent {
    public final String interests;

    public ChooseInterestsEvent(String str) {
        // Throws at construction for a null string, so the field is never null and the 0 branch in
        // hashCode is not reached by constructed events.
        Intrinsics.checkNotNullParameter(str, "interests");
        this.interests = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ChooseInterestsEvent) && Intrinsics.areEqual((Object) this.interests, (Object) ((ChooseInterestsEvent) obj).interests);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String str = this.interests;
        return str != null ? str.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ChooseInterestsEvent(interests=");
        stringBuilder.append(this.interests);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
