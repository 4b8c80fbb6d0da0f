package app.update.controller;

import app.config.Checks;
import app.config.ConfigStore;
import app.core.util.Logger;
import app.update.api.UpdateConfig;
import app.update.model.VersionRule;

/**
 * Reads update settings from the "config" and "switch" sections under "update" on every call.
 * Nothing is cached, so each result reflects the store at that moment.
 */
public final class UpdateConfigReader implements UpdateConfig {

  @Override
  public String getTitle() {
    // Every getter requires ConfigStore.context to be initialised first; otherwise this check
    // fails before the store is touched.
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "title", null, 2, null);
  }

  @Override
  public boolean isForceUpdate() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    // A missing force_update reads as false, so the dialog stays dismissable.
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getBoolean("force_update", false);
  }

  @Override
  public VersionRule getVersionRange() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    // target_version lives in "switch", not "config". An absent key yields a fresh VersionRule,
    // and a null result is turned into a NullPointerException.
    Object rule = ConfigStore.INSTANCE.getSection("update", "switch")
            .getObject("target_version", VersionRule.class, new VersionRule());
    if (rule == null) {
      throw new NullPointerException();
    }
    return (VersionRule) rule;
  }

  @Override
  public long getVersionCode() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    // A missing version_code reads as 0.
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getLong("version_code", 0L);
  }

  @Override
  public String getBannerUrl() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "banner_url", null, 2, null);
  }

  @Override
  public boolean isEnable() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    // Only the exact value 1 enables updates. A missing key reads as 0, and any other number also
    // means disabled.
    return ConfigStore.INSTANCE.getSection("update", "switch")
            .getInt("enable", 0) == 1;
  }

  @Override
  public String getVersionName() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "version_name", null, 2, null);
  }

  @Override
  public String getContent() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "description", null, 2, null);
  }

  @Override
  public String getUrl() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "gp_link", null, 2, null);
  }

  @Override
  public String getPackageName() {
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
            "package_name", null, 2, null);
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("{").append(
            new StringBuilder("enable=").append(this.isEnable()).append('\n').toString())
            .append("target_version=" + this.getVersionRange() + "\n").append("version_name=" + this.getVersionName() + "\n")
            .append("version_code=" + this.getVersionCode() + "\n")
            .append("description=" + this.getContent() + "\n")
            .append("banner_url=" + this.getBannerUrl() + "\n");
    StringBuilder downloadUrl = new StringBuilder().append("download_url=");
    Checks.checkNotNull(ConfigStore.context, "please call init method first");
    return builder.append(downloadUrl.append(
                    Logger.getString$default(ConfigStore.INSTANCE.getSection("update", "config"),
                    "download_url", null, 2, null)).append('\n').toString()).append("title=" + this.getTitle() + "\n")
            .append("gp_link=" + this.getUrl() + "\n").append("force_update=" + this.isForceUpdate() + "\n")
            .append("}").toString();
  }
}
