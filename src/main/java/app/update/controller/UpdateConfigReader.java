/*
 * Implements the update config by reading each value from the shared ConfigStore under the
 * "update" group on every call. That group has two sections: "config" holds the dialog text, the
 * links and the version data, and "switch" holds the on/off flag and the target version rule.
 * Nothing is cached, so each getter reflects what the store holds at that moment. Every getter,
 * and toString, first checks that ConfigStore.context is set and throws a NullPointerException if
 * it is not, so the store must be initialised first. Missing string keys give null.
 */
package app.update.controller;

import kotlin.jvm.internal.Intrinsics;
import app.config.ConfigStore;
import app.core.util.Logger;
import app.update.api.UpdateConfig;
import app.update.model.VersionRule;

public final class UpdateConfigReader implements UpdateConfig {

  @Override
  public String getTitle() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("title", null);
  }

  @Override
  public String getSize() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("size", null);
  }

  @Override
  public boolean isForceUpdate() {
    // A missing force_update key gives false.
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getBoolean("force_update", false);
  }

  @Override
  public VersionRule getVersionRange() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    // Reads target_version from the switch section as a VersionRule, falling back to a new default
    // rule. A null result throws, so callers never receive null.
    Object rule = ConfigStore.INSTANCE.getSection("update", "switch")
            .getTyped("target_version", VersionRule.class, new VersionRule());
    if (rule == null) {
      throw new NullPointerException();
    }
    return (VersionRule) rule;
  }

  @Override
  public long getVersionCode() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    // A missing version_code gives 0.
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getLong("version_code", 0L);
  }

  @Override
  public String getBannerUrl() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("banner_url", null);
  }

  @Override
  public boolean isEnable() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    // The update counts as enabled only when the stored int is exactly 1. A missing key gives 0,
    // so the result is false; a value of 2 is also false.
    return ConfigStore.INSTANCE.getSection("update", "switch")
            .getInt("enable", 0) == 1;
  }

  @Override
  public String getVersionName() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("version_name", null);
  }

  @Override
  public String getContent() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    // The content text is stored under the key "description".
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("description", null);
  }

  @Override
  public String getUrl() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    // Returns the gp_link value, not download_url.
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("gp_link", null);
  }

  @Override
  public String getPackageName() {
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return ConfigStore.INSTANCE.getSection("update", "config")
            .getString("package_name", null);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one key=value line per setting, wrapped in braces. Each getter
    // it calls repeats the init check.
    StringBuilder builder = new StringBuilder("{").append(
            new StringBuilder("enable=").append(this.isEnable()).append('\n').toString())
            .append("target_version=" + this.getVersionRange() + "\n").append("version_name=" + this.getVersionName() + "\n")
            .append("version_code=" + this.getVersionCode() + "\n")
            .append("description=" + this.getContent() + "\n")
            .append("banner_url=" + this.getBannerUrl() + "\n");
    // download_url has no getter here, so it is read from the config section directly.
    StringBuilder downloadUrl = new StringBuilder().append("download_url=");
    Intrinsics.checkNotNull(ConfigStore.context, "please call init method first");
    return builder.append(downloadUrl.append(
                    ConfigStore.INSTANCE.getSection("update", "config")
                    .getString("download_url", null)).append('\n').toString()).append("title=" + this.getTitle() + "\n")
            .append("gp_link=" + this.getUrl() + "\n").append("force_update=" + this.isForceUpdate() + "\n")
            .append("}").toString();
  }
}
