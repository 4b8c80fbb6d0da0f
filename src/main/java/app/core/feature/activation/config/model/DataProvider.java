package app.core.feature.activation.config.model;

/**
 * Activation values kept by an older version of the app, copied once into the activation prefs.
 */
public interface DataProvider {
    String getSoftwareId();

    String getAndroidId();

    String getGaid();

    String getLastVersionName();

    String getCurrentVersionName();

    long getInstallTime();

    String getIpCountry();

    String getChannel();

    String getSubChannel();

    String getInstallInfo();

    String getDid();

    long getDidGenTime();

    String getAbSlot();
}
