package app.userinfo;

import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public final class UserInfoProviderImpl extends IUserInfoProvider {
  public UserInfoProviderImpl() {
  }

  /**
   * Display names come from UserInfoHelper, but getUserInfo reads CachedUserInfoProvider, so the
   * two lookups use different sources.
   */
  @Override
  public String getUserDisplayName(String account) {
    return UserInfoHelper.getUserDisplayName(account);
  }

  @Override
  public UserInfo getUserInfo(String account) {
    return CachedUserInfoProvider.INSTANCE.getUserInfo(account);
  }
}
