/*
 * Contract for a source of a channel and a sub-channel, plus a factory that builds one from an app
 * GUID.
 */
package app.channel.contract;

public interface AttributionProvider {
    String getChannel();
    String getSubChannel();

    public interface AttributionProviderFactory {
        AttributionProvider create(String appGuid);
    }
}
