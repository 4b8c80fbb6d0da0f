/*
 * Event carrying a non-null UserInfo; equality and hash delegate to that object's own equals and
 * hashCode.
 */
package app.event;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoChangeEvent {
    public final UserInfo userInfo;

    public UserInfoChangeEvent(UserInfo userInfo) {
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        // Stored by reference, so the event reflects later changes to the same UserInfo object.
        this.userInfo = userInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof UserInfoChangeEvent) && Intrinsics.areEqual(this.userInfo, ((UserInfoChangeEvent) obj).userInfo);
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        UserInfo userInfo = this.userInfo;
        // The 0 branch cannot occur for constructed events, since the constructor rejects null.
        return userInfo != null ? userInfo.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UserInfoChangeEvent(userInfo=");
        stringBuilder.append(this.userInfo);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
