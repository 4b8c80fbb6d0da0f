package com.galbeto.ralmenix.lib_commons.event;

/**
 * Posted when a user profile opened from the image feeds closes. Has no fields; subscribers match
 * on the class alone.
 */
public final class UserInfoClosedEvent {}
