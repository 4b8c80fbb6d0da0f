/*
 * Holds the three follow relation markers, the follow_user table name and a converter that builds
 * a new FollowInfo from a UserInfo through mergeUserInfo.
 */
package com.galbeto.ralmenix.lib_commons.model;

import kotlin.Metadata;

@Metadata
public final class FollowInfoKt {
    public static final String RELATION_FOLLOWED = "<-";
    public static final String RELATION_FOLLOWING = "->";
    public static final String RELATION_FOLLOW_EACH_OTHER = "<>";
    public static final String TABLE_FOLLOW_USER = "follow_user";

    public static final FollowInfo toFollowInfo(UserInfo userInfo) {
        FollowInfo followInfo = new FollowInfo();
        followInfo.mergeUserInfo(userInfo);
        return followInfo;
    }
}
