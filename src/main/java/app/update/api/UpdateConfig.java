package app.update.api;

import app.update.model.VersionRule;

/**
 * Updater offers an update only if isEnable is true and the installed code matches getVersionRange
 * and is below getVersionCode.
 */
public interface UpdateConfig {
    String getVersionName();

    long getVersionCode();

    String getTitle();

    String getContent();

    String getSize();

    boolean isForceUpdate();

    String getBannerUrl();

    VersionRule getVersionRange();

    boolean isEnable();

    /**
     * direct update link; when empty the Play Store page of {@link #getPackageName()} is opened
     */
    String getUrl();

    /**
     * package to open in the store; when empty the app's own package is used
     */
    String getPackageName();
}
