package app.core.feature.api.contract;

/**
 * Activation values of this install (channel, ids, country, ab slot); ActivationDataReader is registered for it.
 */
public interface ActivationInfo {
    String getChannel();

    String getSubChannel();

    String getAndroidId();

    String getSessionId();

    String getGaid();

    String getDid();

    String getCountry2();

    String getAbslot();
}
