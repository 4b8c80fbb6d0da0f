/*
 * Holds a user's account, name and avatar as final strings and returns them through the messaging
 * SDK's UserInfo interface. The values are fixed once the object is built.
 */
package app.userinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class UserInfoImpl implements UserInfo {
	@NotNull
	public final String account;
	@NotNull
	public final String name;
	@NotNull
	public final String avatar;

	@Override
	@NotNull
	public String getAccount() {
		return this.account;
	}

	@Override
	@NotNull
	public String getAvatar() {
		return this.avatar;
	}

	@Override
	@NotNull
	public String getName() {
		return this.name;
	}

	/**
	 * Each argument is checked at construction, so a null throws here and the getters can never
	 * return null.
	 */
	public UserInfoImpl(@NotNull String userAccount, @NotNull String userName, @NotNull String userAvatar) {
		Intrinsics.checkNotNullParameter(userAccount, "userAccount");
		Intrinsics.checkNotNullParameter(userName, "userName");
		Intrinsics.checkNotNullParameter(userAvatar, "userAvatar");
		this.account = userAccount;
		this.name = userName;
		this.avatar = userAvatar;
	}
}
