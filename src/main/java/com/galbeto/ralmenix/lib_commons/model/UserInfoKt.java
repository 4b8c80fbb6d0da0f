/*
 * Holds the user_info table name used by UserInfo's Room entity annotation.
 */
package com.galbeto.ralmenix.lib_commons.model;

import kotlin.Metadata;

@Metadata
public final class UserInfoKt {
    public static final String TABLE_USER_INFO = "user_info";
}
